/*
 * First link of the status-update chain. When the earlier task completes, it requests the Firebase
 * Messaging token and attaches an AuthTokenListener that carries the earlier task forward, so all
 * three results reach StatusUpdateListener. A failed token request is logged through
 * IidFailureLogger.
 */
package app.preferences;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.common.GenericCallback;

public final class FcmTokenListener implements OnCompleteListener {
    public final FirebaseUser USER;

    public final Context context;

    public final String type;

    public final boolean loggedIn;

    public final GenericCallback callback;

    public FcmTokenListener(FirebaseUser user, Context context, String type, boolean loggedIn, GenericCallback callback) {
        this.USER = user;
        this.context = context;
        this.type = type;
        this.loggedIn = loggedIn;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task iidTask) {
        // The chain goes on whether iidTask succeeded or not, because success is checked only at
        // its end.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new AuthTokenListener(USER, context, iidTask, type, loggedIn, callback))
                .addOnFailureListener(IidFailureLogger.INSTANCE);
    }
}
