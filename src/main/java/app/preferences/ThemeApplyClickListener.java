/*
 * Click handler that closes the picker dialog. When a listener is set, it applies the selected
 * color as the theme fragment's text color, marks the fragment dirty and refreshes its preview.
 */
package app.preferences;

import android.app.Dialog;
import android.view.View;

import app.theme.listener.ThemeCustomizeListener;
import lk.bhasha.helakuru.lite.theme.fragment.ThemeCustomizeFragment;

public final class ThemeApplyClickListener implements View.OnClickListener {

    public final ColorPickerState state;

    public final boolean pr;

    public final Dialog dialog;

    public ThemeApplyClickListener(ColorPickerState state, boolean prs, Dialog dialog) {
        this.state = state;
        this.pr = prs;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {
        // Both branches pick the same entry, so the value of pr does not change the color.
        int color = pr ? ColorPickerState.colors[state.selectedIndex] : ColorPickerState.colors[state.selectedIndex];
        // The dialog is dismissed first, so it closes even if applying the color throws.
        dialog.dismiss();
        ColorPickerState.SelectionListener listener = state.selectionListener;
        if (listener != null) {
            // The cast throws ClassCastException if the listener is any other SelectionListener.
            ThemeCustomizeFragment fragment = ((ThemeCustomizeListener) listener).fragment;
            fragment.style.textColor = color;

            fragment.dirty = true;
            fragment.applyPreview();

        }
    }

}
