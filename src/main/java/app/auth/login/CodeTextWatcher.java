/*
 * Keeps the submit button's enabled state in step with the code field, judged from the whole text
 * after each edit.
 */
package app.auth.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables submit once a whole six-digit code is entered.
 */
public final class CodeTextWatcher implements TextWatcher {
    public final ConfirmationCodeFragment fragment;

    public CodeTextWatcher(final ConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // The whole trimmed text must be six digits: " 123456 " enables the button, while "12345",
        // "1234567" or "12a456" disables it.
        fragment.submitButton.setEnabled(s.toString().trim().matches("\\d{6}"));
    }
}
