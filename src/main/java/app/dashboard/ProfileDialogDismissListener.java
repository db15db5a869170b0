/*
 * Close button of the profile dialog; it sets a result only when the account status isn't active.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.ProfileDialogActivity;

public final class ProfileDialogDismissListener implements View.OnClickListener {
    public final ProfileDialogActivity activity;

    @Override
    public final void onClick(View view) {
        ProfileDialogActivity dialogActivity = activity;
        // The comparison ignores case. For any other value the caller gets result code 1 with
        // extra data = 1. When it matches, no result is set, so the caller gets RESULT_CANCELED.
        if (!e.c.b.c.a.M(dialogActivity).equalsIgnoreCase("ACTIVE")) {
            Intent intent = new Intent();
            intent.putExtra("data", 1);
            dialogActivity.setResult(1, intent);
        }
        dialogActivity.finish();
    }

    public ProfileDialogDismissListener(ProfileDialogActivity profileDialogActivity) {
        activity = profileDialogActivity;
    }
}
