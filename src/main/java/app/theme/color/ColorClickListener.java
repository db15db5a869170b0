/*
 * Handles a tap on a color swatch. It moves the adapter's selection to the tapped position and
 * asks the old and new rows to redraw only their marks. When a listener is set, it then applies
 * that theme as type 1 through ThemesActivity.
 */
package app.theme.color;

import android.content.Context;
import android.view.View;

import app.theme.ThemeSettings2;

import lk.bhasha.helakuru.lite.theme.ThemesActivity;

/**
 * Listener for clicking a color theme item
 */
public final class ColorClickListener implements View.OnClickListener {

    public final ColorAdapter.ColorViewHolder owner;

    public ColorClickListener(ColorAdapter.ColorViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick (View v) {
        ColorAdapter adapter = owner.adapter;
        Context context = adapter.context;
        int previous = adapter.selectedIndex;
        adapter.selectedIndex = owner.getAdapterPosition();
        // payload: only the selection mark is redrawn
        ThemeSettings2 dummy = new ThemeSettings2();
        // The ThemeSettings2 payload sends both rows down the mark-only branch of
        // onBindViewHolder, so their swatch tints are not redone.
        owner.adapter.notifyItemChanged(previous, dummy);
        owner.adapter.notifyItemChanged(owner.getAdapterPosition(), dummy);
        if(adapter.listener != null) {
            ((ThemesActivity) adapter.listener).applyTheme(1, adapter.selectedIndex, ColorThemes.themes[adapter.selectedIndex]);
        }
    }
}
