package app.auth.login;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.auth.FirebaseLoginActivity;

/**
 * Completes a sign-in attempt: records the user or clears it, hides the sign-in UI and always
 * closes the activity.
 */
public final class SignInCompleteListener implements e.c.b.b.m.c_2 {

    public final FirebaseLoginActivity activity;

    @Override
    public final void onComplete(final e.c.b.b.m.g_2 task) {
        final FirebaseLoginActivity activity = this.activity;
        // On success the result's user becomes current and RESULT_OK is set; on failure no result
        // is set here.
        if (task.q()) {
            Log.d(FirebaseLoginActivity.TAG, "signInWithCredential:success");
            activity.updateUser(((e.c.d.o.c_2) task.m()).o());
            activity.setResult(Activity.RESULT_OK);
        } else {
            Log.w(FirebaseLoginActivity.TAG,
                    "signInWithCredential:failure", task.l());
            Toast.makeText(activity, "Authentication Failed.",
                    Toast.LENGTH_SHORT).show();
            activity.updateUser(null);
        }
        // Both branches hide the button and spinner before finishing, so neither outcome leaves
        // them visible.
        activity.signInView.setVisibility(View.GONE);
        activity.findViewById(R.id.progress).setVisibility(View.GONE);

        activity.finish();
    }

    public SignInCompleteListener(final FirebaseLoginActivity activity) {
        this.activity = activity;
    }
}
