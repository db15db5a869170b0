/*
 * On a long press it asks whether to delete the tile's custom theme. YES deletes it through
 * DeleteThemeListener and NO only dismisses the dialog; a press on the header tile is ignored.
 */
package app.theme.custom;

import android.app.AlertDialog;
import android.view.View;

public final class ThemeLongClickListener implements View.OnLongClickListener {

    public final CustomThemeAdapter.CustomThemeViewHolder owner;

    public ThemeLongClickListener(CustomThemeAdapter.CustomThemeViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        // show alert
        int position = owner.getAdapterPosition() - 1;
        // The header tile (adapter position 0) is not a custom theme and cannot be deleted.
        if (position < 0) {
            // Returning false leaves the press unhandled, and no dialog opens.
            return false;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(owner.adapter.context).create();
        alertDialog.setTitle("Delete Custom Theme");
        alertDialog.setMessage("Are you sure want to delete this theme?");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                new DeleteThemeListener(this.owner, position));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", DismissListener.INSTANCE);
        alertDialog.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
