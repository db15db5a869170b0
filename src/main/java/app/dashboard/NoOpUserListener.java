/*
 * UserListener that discards both load outcomes and ignores its activity argument, so nothing
 * happens when a user load succeeds or fails.
 */
package app.dashboard;

import app.auth.login.UserListener;

import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.dashboard.DashboardActivity;

public class NoOpUserListener implements UserListener {

    public NoOpUserListener(DashboardActivity activity) {
    }

    @Override
    public void onUserLoadFailed(int newStatus) {
        // no op
    }

    @Override
    public void onUserLoaded(HelakuruUser helakuruUser) {
        // no op
    }
}
