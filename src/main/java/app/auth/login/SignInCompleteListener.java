/*
 * Handles completion of a Firebase credential sign-in. On success it passes the signed-in user to
 * updateUI and sets RESULT_OK. On failure it logs, shows a toast and calls updateUI(null). Either
 * way it hides the sign-in button and the progress view, then finishes the activity.
 */
package app.auth.login;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.auth.FirebaseLoginActivity;

public final class SignInCompleteListener implements OnCompleteListener {

    public final FirebaseLoginActivity activity;

    @Override
    public final void onComplete(final Task task) {
        final FirebaseLoginActivity activity = this.activity;
        if (task.isSuccessful()) {
            Log.d(FirebaseLoginActivity.TAG, "signInWithCredential:success");
            activity.updateUI(((AuthResult) task.getResult()).getUser());
            activity.setResult(Activity.RESULT_OK);
        } else {
            Log.w(FirebaseLoginActivity.TAG,
                    "signInWithCredential:failure", task.getException());
            Toast.makeText(activity, "Authentication Failed.",
                    Toast.LENGTH_SHORT).show();
            activity.updateUI(null);
        }
        activity.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
        activity.findViewById(R.id.progress).setVisibility(View.GONE);

        activity.finish();
    }

    public SignInCompleteListener(final FirebaseLoginActivity activity) {
        this.activity = activity;
    }
}
