/*
 * Listens for keys on a view and acts only on the Back key, handing it to a KeyActionOwner and
 * reporting it as consumed.
 */
package app.auth.login;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {

    public final KeyActionOwner owner;

    /**
     * The key action is not checked, so the owner is called for every Back event the view
     * delivers, press and release alike. Other keys return false and go on to the view's normal
     * handling.
     */
    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        final KeyActionOwner owner = this.owner;
        final boolean result;
        // Only the Back key is consumed; it is handed to the owner
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.onKeyAction();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public BackKeyListener(final KeyActionOwner owner) {
        this.owner = owner;
    }
}
