/*
 * Closes a dialog, opens the dashboard activity, then finishes the phone-auth activity, in that
 * order.
 */
package app.auth.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthActivity;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

public final class DashboardNavigator implements Runnable {

    public final FirebasePhoneAuthActivity activity;
    public final Dialog dialog;

    /**
     * Dismissing the dialog before finish() means its window is no longer showing when the
     * activity goes away. Starting the dashboard before finishing leaves it as the next screen.
     */
    @Override
    public final void run() {
        final Activity activity = this.activity;
        final Dialog dialog = this.dialog;
        dialog.dismiss();
        activity.startActivity(new Intent(activity, HelakuruLiteDashboard.class));
        activity.finish();
    }

    public DashboardNavigator(final FirebasePhoneAuthActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
