/*
 * Sends a tap on a tile to updateSelection as an ordinary tap, with alreadyClicked set to false.
 */
package app.theme.custom;

import android.view.View;

public final class ThemeClickListener implements View.OnClickListener {
    public final CustomThemeAdapter.CustomThemeViewHolder owner;

    public ThemeClickListener(CustomThemeAdapter.CustomThemeViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        owner.updateSelection(false);
    }
}
