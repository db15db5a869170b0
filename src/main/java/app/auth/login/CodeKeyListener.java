/*
 * Lets Enter on the code field submit the code, under the same enabled check that the submit
 * button uses.
 */
package app.auth.login;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter on the code field submits it, as the submit button would.
 */
public final class CodeKeyListener implements View.OnKeyListener {
    public final ConfirmationCodeFragment fragment;

    public CodeKeyListener(final ConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Only the key-up of Enter acts, and it returns true even while submit is disabled; the
        // key-down returns false and goes on to default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.submitButton.isEnabled()) {
                fragment.verifyCode();
            }
            return true;
        }
        return false;
    }
}
