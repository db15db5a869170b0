/*
 * Click handler in the language dialog that returns RESULT_OK with the extra "index" set to 1,
 * then closes the dialog. NavigationActionHandler opens this dialog with request code 1001, so the
 * dashboard receives the choice under that code.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.LanguageSelectionDialog;

public final class LanguageOneClickListener implements View.OnClickListener {
    public final LanguageSelectionDialog dialog;

    public LanguageOneClickListener(LanguageSelectionDialog languageSelectionDialog) {
        this.dialog = languageSelectionDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("index", 1);
        dialog.setResult(Activity.RESULT_OK, intent);
        dialog.finish();
    }
}
