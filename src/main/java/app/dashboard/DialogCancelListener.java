package app.dashboard;

import android.content.DialogInterface;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

/**
 * Shared stateless listener that only cancels the dialog; the button index is ignored.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Value read but never used.
        int n2 = HelakuruLiteDashboard.NO_REQUEST;
        dialogInterface.cancel();
    }
}
