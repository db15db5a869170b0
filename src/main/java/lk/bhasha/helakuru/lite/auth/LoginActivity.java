/*
 * Runs sign-in and account checks for a calling activity and reports back through setResult. When
 * online, onCreate starts FirebaseLoginActivity if there is no Firebase user or the saved user
 * lacks a phone, and phone verification otherwise. onActivityResult chains the steps by request
 * code: after login, a status of "ACTIVE" finishes with RESULT_OK while any other status starts
 * verification; after verification the user is rebuilt with the verified phone and looked up, and
 * onUserLoaded or onUserLoadFailed then close the activity. Failed login or verification finishes
 * without setResult, so the caller gets RESULT_CANCELED.
 */
package lk.bhasha.helakuru.lite.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import app.auth.login.UserListener;
import app.ui.common.AppUtils;
import app.ui.common.GenericCallback;
import app.ui.common.MessageCallback;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;

public class LoginActivity
        extends FragmentActivity
        implements UserListener, MessageCallback
{
    public static final String TAG = LoginActivity.class.getSimpleName();
    
    /**
     * helakuru user
     */
    public HelakuruUser helakuruUser;
    
    /**
     * Progress bar
     */
    public ProgressBar progressBar;
    
    /**
     * Return url string
     */
    public String returnUrl = "";
    
    
    /**
     * Each child activity is started with one of these codes and onActivityResult dispatches on
     * it, so the values must stay distinct.
     */
    public static final int FIREBASE_LOGIN_REQUEST_CODE = 1;
    public static final int FIREBASE_PHONE_AUTH_VERIFY_REQUEST_CODE = 2;
    public static final int FIREBASE_PHONE_AUTH_ADD_REQUEST_CODE = 4;
    /**
     * Read in onCreate, where a missing extra counts as true.
     */
    public static final String PARAM_PHONE_NUMBER_REQUIRED = "is_phone_no_required";
    
    /**
     * msg.obj must be an Object[] whose first element is a Boolean, or the cast or the unboxing
     * throws; for example {true} gives RESULT_OK and {false} gives RESULT_FIRST_USER, both
     * carrying returnUrl.
     */
    @Override
    public void onMessage( Message msg )
    {
        // Extract the result array from the Message
        Object data[] = (Object[]) msg.obj;
        // Process the "message"
        Intent intent = new Intent();
        // returnUrl is "" unless the starting intent carried a return_url extra.
        intent.putExtra( "return_url", returnUrl );
        if ( (boolean) data[0] )
        {
            // On Success
            setResult( RESULT_OK, intent );
        }
        else
        {
            // On Error
            setResult( RESULT_FIRST_USER, intent );
        }
        finish();
        
    }
    
    
    /**
     * Request codes other than the three handled here are ignored.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        Log.d( TAG, "OnActivityResult() - called" );
        if ( requestCode == FIREBASE_LOGIN_REQUEST_CODE )
        {
            if ( resultCode == RESULT_OK )
            {
                Log.d( TAG, "OnActivityResult() - firebase auth called with Result OK" );
                // A RESULT_OK that arrives with no current Firebase user just closes the activity.
                if ( FirebaseAuth.getInstance().getCurrentUser() != null )
                {
                    
                    // The callback result is cast to String and compared with "ACTIVE"; a result
                    // that is not a String throws ClassCastException.
                    e.c.b.c.a.k1(this, "get", true, new GenericCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            if(!((String) result).equals("ACTIVE")) {
                                Log.d( TAG, "OnActivityResult() - firebase auth called helakuru user no empty");
                                // Both verification launches pass verify_only and pro_activation,
                                // so their result always comes back under
                                // FIREBASE_PHONE_AUTH_VERIFY_REQUEST_CODE.
                                Intent intent = new Intent( LoginActivity.this, FirebasePhoneAuthDialogActivity.class );
                                intent.putExtra( "verify_only", true );
                                intent.putExtra( "pro_activation", true );
                                startActivityForResult( intent, FIREBASE_PHONE_AUTH_VERIFY_REQUEST_CODE );
    
                            } else {
                                // User is ACTIVE
                                // on success
                                Intent intent = new Intent();
                                setResult( RESULT_OK, intent );
                                finish();
                            }
                        }
    
                        @Override
                        public void onEvent(String event, Object result) {
        
                        }
                    });
                }
                else
                {
                    finish();
                }
            }
            else
            {
                Log.d( TAG, "OnActivityResult() - firebase auth called with Result failed" );
                // On error
                
                progressBar.setVisibility( View.GONE );
                // finish without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
            }
            
        }
        else if ( requestCode == FIREBASE_PHONE_AUTH_VERIFY_REQUEST_CODE )
        {
            if ( resultCode == RESULT_OK )
            {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if ( user != null )
                {
                    // helakuruUser is non-null here only when onCreate loaded a saved user;
                    // otherwise the Firebase user is converted before the phone is set.
                    String phoneNo = user.getPhoneNumber();
                    if ( phoneNo != null )
                    {
                        // The user is saved with the verified phone, then looked up on the server;
                        // onUserLoaded sets the result from the subscription status and closes.
                        helakuruUser = new HelakuruUser.Builder(this, helakuruUser != null ? helakuruUser : e.c.b.c.a.toHelakuruUser( user ) ).setPhone( phoneNo ).build( this );
                        e.c.b.c.a.lookUpUser( this, helakuruUser, this );
                    }
                }
                else
                {
                    finish();
                }
            }
            else
            {
                // on Error
                progressBar.setVisibility( View.GONE );
                if ( FirebaseAuth.getInstance().getCurrentUser() != null )
                    e.c.b.c.a.signOut();
                // As with a failed login, this closes with RESULT_CANCELED, after a signed-in user
                // has gone through signOut.
                finish();
            }
        }
        else if ( requestCode == FIREBASE_PHONE_AUTH_ADD_REQUEST_CODE )
        {
            
            // For this request code only RESULT_CANCELED is acted on; any other result leaves the
            // activity open.
            if ( resultCode == RESULT_CANCELED )
            {
                if ( FirebaseAuth.getInstance().getCurrentUser() != null )
                    e.c.b.c.a.signOut();
                finish();
            }
        }
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.activity_login );
        
        String selectedPaymentMethod = "";
        if ( getIntent() != null && getIntent().getExtras() != null )
        {
            Bundle extras = getIntent().getExtras();
            if ( extras.containsKey( "return_url" ) )
                returnUrl = getIntent().getExtras().getString( "return_url" );
            if ( extras.containsKey( "selected_payment_method" ) )
                selectedPaymentMethod = getIntent().getExtras().getString( "selected_payment_method" );
            if ( extras.containsKey( "selected_payment_method" ) )
                selectedPaymentMethod = getIntent().getExtras().getString( "selected_payment_method" );
            
        }
        
        progressBar = findViewById( R.id.progress_login );
        
        boolean isPhoneNoRequired = getIntent().getBooleanExtra( PARAM_PHONE_NUMBER_REQUIRED, true );
        
        /*
         * Check Network connectivity
         */
        if ( AppUtils.isNetworkConnected( this ) )
        {
            
            // Authenicate with firebase
            if ( FirebaseAuth.getInstance().getCurrentUser() == null )
            {
                // User not logged in
                // Start Firebase Login page
                Intent intent = new Intent( this, FirebaseLoginActivity.class );
                
                // The login result comes back under FIREBASE_LOGIN_REQUEST_CODE, where a
                // successful sign-in leads to the status check.
                startActivityForResult( intent, FIREBASE_LOGIN_REQUEST_CODE );
            }
            else
            {
                // User logged in
                // Check for phone using helkuruUser object
                helakuruUser = e.c.b.c.a.getUser( this );
                
                // A missing saved user, a null phone and an empty phone all count as having no
                // phone.
                if ( helakuruUser == null || helakuruUser.getPhone() == null || helakuruUser.getPhone().length() <= 0 )
                {
                    // Start Firebase Login page
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    boolean isGoogleSignIn = false;
                    if ( user != null )
                    {
                        if ( user.getProviderData() != null )
                        {
                            // Any provider id other than "firebase" and "phone" sets the flag; for
                            // example [firebase, google.com] gives true and [firebase, phone]
                            // gives false.
                            for ( UserInfo profile : user.getProviderData() )
                            {
                                String providerId = profile.getProviderId();
                                if ( !"firebase".equals( providerId ) && !"phone".equals( providerId ) )
                                {
                                    isGoogleSignIn = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Only such a user goes through signOut before login starts again; a
                    // phone-only user reaches FirebaseLoginActivity still signed in.
                    if ( isGoogleSignIn )
                    {
                        e.c.b.c.a.signOut();
                    }
                    
                    Intent intent = new Intent( this, FirebaseLoginActivity.class );
                    
                    startActivityForResult( intent, FIREBASE_LOGIN_REQUEST_CODE );
                }
                else
                {
                    // A saved user who has a phone skips Google login and goes straight to
                    // verification.
                    Log.d( TAG, "OnActivityResult() - firebase auth called helakuru user no empty" );
                    Intent intent = new Intent( this, FirebasePhoneAuthDialogActivity.class );
                    intent.putExtra( "verify_only", true );
                    intent.putExtra( "pro_activation", true );
                    startActivityForResult( intent, FIREBASE_PHONE_AUTH_VERIFY_REQUEST_CODE );
                    
                }
                
                
            }
        }
        else
        {
            // Offline, only a toast is shown: no child activity starts, no result is set and the
            // activity stays open.
            Toast.makeText( this, R.string.msg_no_internet, Toast.LENGTH_LONG ).show();
        }
    }
    
    /**
     * Shows the given string resource, calls signOut when a Firebase user exists, and closes
     * without a result, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onUserLoadFailed( int errorMessageId )
    {
        Toast.makeText( this, errorMessageId, Toast.LENGTH_LONG ).show();
        if ( FirebaseAuth.getInstance().getCurrentUser() != null )
            e.c.b.c.a.signOut();
        finish();
    }
    
    /**
     * The result code comes from a fresh status fetch, not from the fields of the user passed in.
     */
    @Override
    public void onUserLoaded( final HelakuruUser user )
    {
        // Called on the worker thread that saved the user; the sync and its result run on the main thread.
        runOnUiThread( () -> e.c.b.c.a.k1(this, "get", true, new GenericCallback() {
    
            @Override
            public void onSuccess(Object result) {
                // "ACTIVE" ends with RESULT_OK, any other status with RESULT_FIRST_USER; onEvent
                // always ends with RESULT_FIRST_USER.
                if(((String) result).equals("ACTIVE")) {
    
                    // on success
                    Intent intent = new Intent();
                    setResult( RESULT_OK, intent );
    
    
                } else {
                    // on error
                    Intent intent = new Intent();
                    setResult( RESULT_FIRST_USER, intent );
    
                }
                finish();
            }
    
            @Override
            public void onEvent(String event, Object result) {

                Intent intent = new Intent();
                setResult( RESULT_FIRST_USER, intent );
                finish();
            }
        }) );
    }
}
