/*
 * Receives the outcome of a user load for the profile dialog through the UserListener callbacks;
 * the constructor and both callbacks have empty bodies, so neither outcome changes anything.
 */
package app.dashboard;

import app.auth.login.UserListener;

import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.dashboard.ProfileDialogActivity;

public class ProfileDialogListener implements UserListener {

    public ProfileDialogListener(ProfileDialogActivity activity) {

    }

    @Override
    public void onUserLoaded(HelakuruUser user) {

    }

    @Override
    public void onUserLoadFailed(int status) {

    }
}
