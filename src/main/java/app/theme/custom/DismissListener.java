/*
 * Closes the delete dialog when NO is chosen.
 */
package app.theme.custom;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    /**
     * A single shared instance serves every dialog, since the class holds no state.
     */
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick (DialogInterface dialog, int which) {
        int zero = CustomThemeAdapter.CustomThemeViewHolder.NONE;
        dialog.dismiss();
    }
}
