package lk.bhasha.helakuru.lite.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import app.auth.login.SignInClickListener;
import app.auth.login.SignInCompleteListener;

import androidx.fragment.app.FragmentActivity;

import lk.bhasha.helakuru.lite.R;

public class FirebaseLoginActivity extends FragmentActivity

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
        Log.d( TAG, "firebaseAuthWithGoogle:" + acct.getId() );
        
        // make logo invisible
        logoView.setVisibility( View.GONE );
        // show progress bar
        findViewById( R.id.progress ).setVisibility( View.VISIBLE );
        
        // Only the Google id token goes into the credential; the access token argument is null.
        final AuthCredential credential = GoogleAuthProvider.getCredential( acct.getIdToken(), null );
        
        SignInCompleteListener signInCompleteListener = new SignInCompleteListener( this );
        FirebaseAuth auth = firebaseAuth;
        FirebaseUser currentUser = auth.getCurrentUser();
        // With a Firebase user already signed in, the Google credential is linked to that user
        // instead of starting a new sign-in, so both paths report to the same listener.
        if( currentUser != null) {
            // link the credential to the already signed in user
            currentUser.linkWithCredential( credential ).addOnCompleteListener( this, signInCompleteListener );
        } else {
            auth.signInWithCredential( credential ).addOnCompleteListener( this, signInCompleteListener );
        }
    }
    
    /**
     * Build the sign in intent of the client and start the google sign in activity
     */
    public final void signIn()
    {
        
        // Start GoogleSignInActivity activity
        Intent intent = googleSignInClient.getSignInIntent();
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
            // A result with an account gives a completed task; anything else gives a failed task,
            // which makes getResult throw ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent( data );
            try
            {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult( ApiException.class );
                firebaseAuthWithGoogle( account );
            }
            catch ( ApiException e )
            {
                
                // Google Sign In failed, update UI appropriately
                Log.w( TAG, "Google sign in failed with code " + e.getStatusCode(), e );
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
        String webClientId = getString( R.string.default_web_client_id );
        // The sign-in then returns the id token that firebaseAuthWithGoogle needs.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN )
                .requestIdToken( webClientId ).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient( this, gso );
        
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
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        updateUI( currentUser );
    }
}
