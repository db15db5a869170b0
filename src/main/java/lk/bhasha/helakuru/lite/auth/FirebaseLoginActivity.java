package lk.bhasha.helakuru.lite.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import app.auth.login.SignInClickListener;
import app.auth.login.SignInCompleteListener;

import d.q.b.o;

import e.c.b.b.c.a.f.GoogleSignInClient;
import e.c.b.b.c.a.f.GoogleSignInResult;
import e.c.b.b.c.a.f.c.m;
import e.c.b.b.f.l.p;
import e.c.b.b.m.Task;
import e.c.d.o.FirebaseUser;
import e.c.d.o.GoogleAuthCredential;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import lk.bhasha.helakuru.lite.R;

public class FirebaseLoginActivity extends o

{
    public static final String TAG = FirebaseLoginActivity.class.getSimpleName();
    
    /**
     * Firebase auth instance
     */
    public FirebaseAuth firebaseAuth;
    
    /**
     * Google SignIn Client
     */
    public GoogleSignInClient googleSignInClient;
    
    /**
     * Logo view
     */
    public View logoView;
    
    
    /**
     * Request code for google sign in
     */
    private static final int RC_SIGN_IN = 9001;
    
    /**
     * Authenticate with firebase using google account
     * @param acct signed in google account
     */
    public final void firebaseAuthWithGoogle( final GoogleSignInAccount acct )
    {
        Log.d( TAG, "firebaseAuthWithGoogle:" + acct.p_2 );
        
        // make logo invisible
        logoView.setVisibility( View.GONE );
        // show progress bar
        findViewById( R.id.progress ).setVisibility( View.VISIBLE );
        
        // Only the Google id token goes into the credential; the access token argument is null.
        final GoogleAuthCredential credential = new GoogleAuthCredential( acct.q, null );
        
        SignInCompleteListener signInCompleteListener = new SignInCompleteListener( this );
        FirebaseAuth auth = firebaseAuth;
        FirebaseUser currentUser = auth.f;
        // With a Firebase user already signed in, the Google credential is linked to that user
        // instead of starting a new sign-in, so both paths report to the same listener.
        if( currentUser != null) {
            // link the credential to the already signed in user
            FirebaseAuth.getInstance( currentUser.J() ).i( currentUser, credential).b( this, signInCompleteListener );
        } else {
            auth.a( credential).b( this, signInCompleteListener );
        }
    }
    
    /**
     * Build the sign in intent for the client's mode and start the google sign in activity
     */
    public final void signIn()
    {
        
        // Start GoogleSignInActivity activity
        Context context = googleSignInClient.a_4;
        int mode = googleSignInClient.e();
        Intent intent;
        // The mode is shifted down by one, so mode 3 gives the fallback intent, mode 4 the plain
        // intent, and any other mode the no-implementation intent.
        switch( mode - 1 ) {
            case 2:
                GoogleSignInOptions fallbackOptions = (GoogleSignInOptions) googleSignInClient.d;
                m.a.a( "getFallbackSignInIntent()" );
                intent = m.a( context, fallbackOptions );
                intent.setAction( "com.google.android.gms.auth.APPAUTH_SIGN_IN" );
                break;
            case 3:
                intent = m.a( context, (GoogleSignInOptions) googleSignInClient.d );
                break;
            default:
                GoogleSignInOptions noImplOptions = (GoogleSignInOptions) googleSignInClient.d;
                m.a.a( "getNoImplementationSignInIntent()" );
                intent = m.a( context, noImplOptions );
                intent.setAction( "com.google.android.gms.auth.NO_IMPL" );
                break;
        }
        // The result comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult( intent, RC_SIGN_IN );
        
    }
    
    /**
     * Hide the logo and the progress bar
     * @param user Firebase user object
     */
    public final void updateUI( FirebaseUser user )
    {
        logoView.setVisibility( View.GONE );
        findViewById( R.id.progress ).setVisibility( View.GONE );
    }
    
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        
        if ( requestCode == RC_SIGN_IN )
        {
            GoogleSignInResult result;
            // With no result data the status is Status.v; with data but no account it is the
            // returned status, or Status.v if none; an account always gives Status.t.
            if ( data == null )
            {
                result = new GoogleSignInResult( null, Status.v );
            }
            else
            {
                Status status = (Status) data.getParcelableExtra( "googleSignInStatus" );
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra( "googleSignInAccount" );
                if ( signInAccount == null )
                    result = new GoogleSignInResult( null, status == null ? Status.v : status );
                else
                    result = new GoogleSignInResult( signInAccount, Status.t );
            }
            GoogleSignInAccount resultAccount = result.p;
            // A successful status with an account gives a completed task; anything else gives a
            // failed task, which makes getResult throw ApiException.
            Task<GoogleSignInAccount> task = result.o.C() && resultAccount != null ? e.c.b.b.d.a.s( resultAccount ) : e.c.b.b.d.a.r( e.c.b.b.d.a.t( result.o ) );
            try
            {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult( ApiException.class );
                firebaseAuthWithGoogle( account );
            }
            catch ( ApiException e )
            {
                
                // Google Sign In failed, update UI appropriately
                Log.w( TAG, "Google sign in failed with code " + e.o.p, e );
                updateUI( null );
                Toast.makeText( this, "Authentication Failed.",
                        Toast.LENGTH_SHORT ).show();
                // After a failed sign-in the activity closes without setting a result, so the
                // caller gets the default RESULT_CANCELED.
                finish();
            }
        }
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.activity_firebase_login );
        
        firebaseAuth = FirebaseAuth.getInstance();
        
        // Build sign in options from the defaults that request an id token for the web client
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.y;
        Objects.requireNonNull( defaultOptions, "null reference" );
        HashSet<Scope> scopes = new HashSet<>( defaultOptions.p );
        boolean serverAuthCodeRequested = defaultOptions.s;
        boolean forceCodeForRefreshToken = defaultOptions.t;
        String serverClientId = defaultOptions.u;
        Account account = defaultOptions.q;
        String hostedDomain = defaultOptions.v;
        Map<Integer, e.c.b.b.c.a.f.c.a> extensions = GoogleSignInOptions.E( defaultOptions.w );
        String logSessionId = defaultOptions.x;
        String webClientId = getString( R.string.default_web_client_id );
        p.f( webClientId );
        // A server client id already in the defaults must equal the web client id, otherwise this
        // check fails.
        p.b( serverClientId == null || serverClientId.equals( webClientId ), "two different server client ids provided" );
        scopes.add( GoogleSignInOptions.A );
        // When scope D is requested, scope C is dropped so the two are not asked for together.
        if ( scopes.contains( GoogleSignInOptions.D ) )
        {
            Scope scope = GoogleSignInOptions.C;
            if ( scopes.contains( scope ) )
                scopes.remove( scope );
        }
        // Scope A was added just above, so scopes is never empty here and B is always added.
        if ( account == null || !scopes.isEmpty() )
            scopes.add( GoogleSignInOptions.B );
        // The id-token flag is true, so the sign-in returns the id token that
        // firebaseAuthWithGoogle needs.
        GoogleSignInOptions gso = new GoogleSignInOptions( 3, new ArrayList<>( scopes ), account, true, serverAuthCodeRequested, forceCodeForRefreshToken, webClientId, hostedDomain, extensions, logSessionId );
        googleSignInClient = new GoogleSignInClient( this, gso );
        
        SignInButton signInButton = findViewById( R.id.sign_in_button );
        signInButton.setSize( SignInButton.SIZE_STANDARD );
        signInButton.setOnClickListener( new SignInClickListener( this ) );
        
        logoView = findViewById( R.id.logo );
        logoView.setVisibility( View.GONE );
        
        // The button and logo stay hidden because sign-in starts at once from onCreate; the button
        // listener is set all the same.
        findViewById( R.id.sign_in_button ).setVisibility( View.GONE );
        
        signIn();
        
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = firebaseAuth.f;
        updateUI( currentUser );
    }
}
