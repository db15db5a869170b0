/*
 * Completion callback for the Google sign-out task that takes no action on the result; the
 * activity passed to its constructor is not stored.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public class SignOutCompleteListener implements OnCompleteListener<Void> {


    SignOutCompleteListener(SettingsActivity activity) {
    }

    @Override
    public void onComplete(Task<Void> task) {

    }
}
