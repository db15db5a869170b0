/*
 * Done button of the keyboard preview: it packs the previewed theme and the preview's style
 * choices into an intent, returns it as the result and closes the dialog.
 */
package app.themestore.ui;

import android.content.Intent;
import android.view.View;

import app.theme.ThemeSettings2;
import lk.bhasha.helakuru.lite.theme.store.KeyboardPreviewDialog;

public final class PreviewDoneClickListener implements View.OnClickListener {
    public final KeyboardPreviewDialog dialog;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // Passes back the incoming push-message flag, which defaults to false when the dialog was
        // started without it.
        intent.putExtra("is_push_msg", this.dialog.getIntent().getBooleanExtra("is_push_msg", false));
        // The key text colour and border chosen in the preview go back with the theme.
        ThemeSettings2 style = this.dialog.previewFragment.style;
        // Eight uppercase hex digits, alpha first: 0xFF1A2B3C becomes "#FF1A2B3C".
        this.dialog.theme.ktc = String.format("#%08X", style.textColor);
        intent.putExtra("is_key_boarder_enabled", style.animated);
        intent.putExtra("selected_theme", this.dialog.theme);
        // -1 is Activity.RESULT_OK.
        this.dialog.setResult(-1, intent);
        this.dialog.finish();
    }

    public PreviewDoneClickListener(KeyboardPreviewDialog keyboardPreviewDialog) {
        this.dialog = keyboardPreviewDialog;
    }
}
