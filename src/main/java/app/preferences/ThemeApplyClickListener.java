package app.preferences;

import android.app.Dialog;
import android.view.View;

import app.theme.listener.ThemeCustomizeListener;
import lk.bhasha.helakuru.lite.theme.fragment.ThemeCustomizeFragment;

public final class ThemeApplyClickListener implements View.OnClickListener {

    public final ColorPickerState state;

    public final boolean pr;

    public final Dialog bc;

    public ThemeApplyClickListener(ColorPickerState state, boolean prs, Dialog bc) {
        this.state = state;
        this.pr = prs;
        this.bc = bc;
    }


    @Override
    public final void onClick(View view) {
        ColorPickerState state = this.state;
        boolean prs = this.pr;
        Dialog bc = this.bc;
        // Both branches pick the same entry, so the value of prs does not change the color.
        int color = prs ? ColorPickerState.colors[state.selectedIndex] : ColorPickerState.colors[state.selectedIndex];
        bc.dismiss();
        ColorPickerState.SelectionListener listener = state.selectionListener;
        if (listener != null) {
            ThemeCustomizeFragment thmCustomizeFragment = ((ThemeCustomizeListener) listener).fragment;
            thmCustomizeFragment.style.textColor = color;

            // The fragment is marked dirty before the preview is redrawn so that the change counts
            // as unsaved.
            thmCustomizeFragment.dirty = true;
            thmCustomizeFragment.applyPreview();

        }
    }

}
