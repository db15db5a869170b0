/*
 * Forwards any click on its view to FirebaseLoginActivity.signIn(), without checking which view
 * was clicked.
 */
package app.auth.login;

import android.view.View;

import lk.bhasha.helakuru.lite.auth.FirebaseLoginActivity;

public final class SignInClickListener implements View.OnClickListener {

    public final FirebaseLoginActivity activity;

    @Override
    public final void onClick(final View view) {
        this.activity.signIn();
    }

    public SignInClickListener(final FirebaseLoginActivity activity) {
        this.activity = activity;
    }
}
