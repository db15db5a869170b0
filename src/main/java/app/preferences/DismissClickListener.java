/*
 * Click handler that closes the color picker dialog without applying the chosen color.
 */
package app.preferences;

import android.app.Dialog;
import android.view.View;

import java.util.Objects;

import app.theme.listener.ThemeCustomizeListener;

public final class DismissClickListener implements View.OnClickListener {

    public final ColorPickerState state;

    public final Dialog dialog;

    public DismissClickListener(ColorPickerState state, Dialog dialog) {
        this.state = state;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // With no state it throws NullPointerException before the dialog is dismissed.
        Objects.requireNonNull(state);
        dialog.dismiss();
        ColorPickerState.SelectionListener listener = state.selectionListener;
        // The cast throws ClassCastException if the listener is not a ThemeCustomizeListener.
        if (listener != null) {
            ThemeCustomizeListener themeListener = (ThemeCustomizeListener) listener;
        }
    }
}
