/*
 * Close button of the keyboard preview: it finishes the dialog without calling setResult, so a
 * caller waiting for a result gets the default cancelled code.
 */
package app.themestore.ui;

import android.view.View;

import lk.bhasha.helakuru.lite.theme.store.KeyboardPreviewDialog;

public final class PreviewCloseClickListener implements View.OnClickListener {
    public final KeyboardPreviewDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.finish();
    }

    public PreviewCloseClickListener(KeyboardPreviewDialog keyboardPreviewDialog) {
        this.dialog = keyboardPreviewDialog;
    }
}
