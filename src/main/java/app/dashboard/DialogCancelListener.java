/*
 * Shared, stateless dialog button handler that cancels the dialog, whichever button was pressed.
 */
package app.dashboard;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // cancel() also fires the dialog's cancel listener, which dismiss() would not.
        dialogInterface.cancel();
    }
}
