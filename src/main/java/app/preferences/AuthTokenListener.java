/*
 * Second link of the status-update chain. Once the messaging-token task finishes, it requests a
 * fresh ID token for the stored user and gives a StatusUpdateListener the finished token task, the
 * earlier task, the type, the login flag and the callback. A failed ID-token request is only
 * logged.
 */
package app.preferences;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import app.ui.common.GenericCallback;

public final class AuthTokenListener implements OnCompleteListener {
    public final FirebaseUser USER;
    public final Context context;
    public final Task task;
    public final String type;
    public final boolean loggedIn;
    public final GenericCallback callback;

    public AuthTokenListener(FirebaseUser user, Context context, Task task, String type, boolean loggedIn, GenericCallback callback) {
        this.USER = user;
        this.context = context;
        this.task = task;
        this.type = type;
        this.loggedIn = loggedIn;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task fcmTokenTask) {
        // Fetches the signed-in user's token, then reports both tokens together
        Task tokenTask = USER.getIdToken(true);
        // The status listener is attached whether or not the token request succeeds, because it
        // checks every task's success itself.
        tokenTask.addOnCompleteListener(new StatusUpdateListener(context, fcmTokenTask, task, type, loggedIn, callback));
        tokenTask.addOnFailureListener(IidtFailureLogger.INSTANCE);
    }
}
