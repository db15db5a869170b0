/*
 * Shared click listener with no state that dismisses the dialog whichever button is pressed, so
 * one instance serves every dialog.
 */
package app.ui.common;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
