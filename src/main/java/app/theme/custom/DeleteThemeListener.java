/*
 * Carries out the YES choice in the delete dialog. It removes the theme from the adapter's list
 * and, if that theme was selected, applies the default theme. It then updates the view, saves the
 * remaining themes through SaveThemesTask and deletes the background file on its own thread.
 */
package app.theme.custom;

import android.content.DialogInterface;

import app.theme.ThemeManager;

import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class DeleteThemeListener implements DialogInterface.OnClickListener {

    public final CustomThemeAdapter.CustomThemeViewHolder owner;
    /**
     * Index into customThemes, one less than the adapter position, taken when the dialog opened.
     */
    public final int position;

    public DeleteThemeListener(CustomThemeAdapter.CustomThemeViewHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick (DialogInterface dialog, int which) {
        // path of the theme's background image
        CustomThemeAdapter.CustomThemeViewHolder holder = owner;
        // The image path is read before removal so the file can still be deleted afterwards.
        String path = holder.adapter.customThemes.get(position).imagePath;
        // remove item
        holder.adapter.customThemes.remove(position);

        // The selected adapter position is the list index plus one; for example, deleting index 2
        // clears a selection at position 3 and moves it back to the header at 0.
        if(holder.adapter.selectedPosition == position + 1) {
            holder.adapter.selectedPosition = 0;
            // send the default theme
            if(holder.adapter.listener != null) {
                ((ThemesActivity) holder.adapter.listener).applyTheme(1, 1, ThemeManager.getDefaultTheme());
            }
        }
        // remove view (the header tile is at adapter position 0)
        holder.adapter.notifyItemRangeRemoved(position + 1, 1);
        if (holder.adapter.listener != null) {
            ThemesActivity activity = (ThemesActivity) holder.adapter.listener;
            new ThemesActivity.SaveThemesTask(activity).execute(holder.adapter.customThemes);
        }

        // remove file
        new FileDeleteThread(holder, path).start();
    }

}
