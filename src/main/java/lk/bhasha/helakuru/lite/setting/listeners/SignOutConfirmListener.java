/*
 * Carries out sign-out once the user confirms. It signs out of Firebase Auth, runs two calls on
 * e.c.b.c.a, resets the theme to the default, shows a toast, starts a Google Sign-In client
 * sign-out and then reopens the settings screen. Every step after the dialog closes runs only when
 * a Firebase user is signed in.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.theme.ThemeManager;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

final class SignOutConfirmListener implements DialogInterface.OnClickListener {

    private final SettingsActivity activity;

    SignOutConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The dialog is closed first, so it goes away even when no one is signed in.
        dialog.cancel();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no Firebase user, nothing else happens and the settings screen stays as it is.
        if (currentUser != null) {
            FirebaseAuth.getInstance().signOut();

            e.c.b.c.a.saveUser(activity, null);
            e.c.b.c.a.T0(activity);

            ThemeManager.saveTheme(activity, ThemeManager.getDefaultTheme(),null);
            Toast.makeText(activity.context,
                    activity.getResources().getText(R.string.msg_successfully_sign_out),
                    Toast.LENGTH_SHORT).show();


            // GoogleSignIn.getClient needs options to build a client; these ask for an ID token
            // for default_web_client_id and for the email.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);


            Intent intent = new Intent(activity, SettingsActivity.class);

            // signOut runs asynchronously and its listener is bound to the activity's lifecycle;
            // the restart below does not wait for it to finish.
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(activity, new SignOutCompleteListener(activity));

            // A new SettingsActivity is started with no transition animation and the current one
            // is finished, so the screen is rebuilt without a visible switch.
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }
}
