package app.preferences;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.common.GenericCallback;

public final class FcmTokenListener implements e.c.b.b.m.c_2 {
    public final e.c.d.o.f_2 USER;

    public final Context context;

    public final String type;

    public final boolean loggedIn;

    public final GenericCallback callback;

    public FcmTokenListener(e.c.d.o.f_2 user, Context context, String type, boolean loggedIn, GenericCallback callback) {
        this.USER = user;
        this.context = context;
        this.type = type;
        this.loggedIn = loggedIn;
        this.callback = callback;
    }

    @Override
    public final void onComplete(e.c.b.b.m.g_2 iidTask) {
        // Failures here are logged with the "iid" logger; later failures use the "iidt" logger.
        FirebaseMessaging.c().f().c(new AuthTokenListener(USER, context, iidTask, type, loggedIn, callback))
                .e(IidFailureLogger.INSTANCE);
    }
}
