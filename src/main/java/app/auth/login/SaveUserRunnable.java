/*
 * Stores a user through e.c.b.c.a.saveUser, then tells the UserListener that the user is loaded.
 */
package app.auth.login;

import android.content.Context;

import lk.bhasha.helakuru.lite.api.model.HelakuruUser;

public final class SaveUserRunnable implements Runnable {

    public final Context context;
    public final HelakuruUser user;
    public final UserListener presenter;

    /**
     * Runs on whatever thread starts it. LoginResponseListener starts it on a new Thread, so
     * onUserLoaded is called off the main thread, and any listener that touches views must switch
     * threads itself. The save happens first.
     */
    @Override
    public final void run() {
        final Context context = this.context;
        final HelakuruUser user = this.user;
        final UserListener presenter = this.presenter;
        e.c.b.c.a.saveUser(context, user);
        presenter.onUserLoaded(user);
    }

    public SaveUserRunnable(final Context context, final HelakuruUser user, final UserListener presenter) {
        this.context = context;
        this.user = user;
        this.presenter = presenter;
    }
}
