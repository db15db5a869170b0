/*
 * Stateless dialog button listener that only dismisses its dialog.
 */
package app.activation;

import android.content.DialogInterface;

import lk.bhasha.helakuru.lite.theme.pro.SubscriptionDetailActivity;

/**
 * Simple listener that just dismiss the dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * One shared instance is enough because the listener holds no fields, so any dialog button can
     * reuse it.
     */
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, final int i) {
        int state = SubscriptionDetailActivity.STATE_IDLE;
        dialogInterface.dismiss();
    }
}
