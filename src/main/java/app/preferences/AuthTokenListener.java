package app.preferences;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import app.ui.common.GenericCallback;

public final class AuthTokenListener implements e.c.b.b.m.c_2 {
    public final e.c.d.o.f_2 USER;
    public final Context context;
    public final e.c.b.b.m.g_2 task;
    public final String type;
    public final boolean loggedIn;
    public final GenericCallback callback;

    public AuthTokenListener(e.c.d.o.f_2 user, Context context, e.c.b.b.m.g_2 task, String type, boolean loggedIn, GenericCallback callback) {
        this.USER = user;
        this.context = context;
        this.task = task;
        this.type = type;
        this.loggedIn = loggedIn;
        this.callback = callback;
    }

    @Override
    public final void onComplete(e.c.b.b.m.g_2 fcmTokenTask) {
        // Fetches the signed-in user's token, then reports both tokens together
        e.c.b.b.m.g_2 tokenTask = FirebaseAuth.getInstance(USER.J()).h(USER, true);
        tokenTask.c(new StatusUpdateListener(context, fcmTokenTask, task, type, loggedIn, callback));
        tokenTask.e(IidtFailureLogger.INSTANCE);
    }
}
