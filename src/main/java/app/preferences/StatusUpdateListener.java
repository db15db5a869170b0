/*
 * Last link of the status-update chain. After the ID-token task completes, it checks that the
 * messaging-token task, the earlier task and the ID-token task all succeeded. It then sends a
 * status update with the two tokens, device details, the stored user's id, the type, the login
 * flag and the ID token. The reply goes through a ForwardingCallback to the original
 * GenericCallback. A failed task or an empty token ends the chain with no request and no callback.
 */
package app.preferences;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

import java.util.HashMap;

import app.ui.common.GenericCallback;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.common.network.EncriptedStringRequest;

public final class StatusUpdateListener implements OnCompleteListener {

    public final Context context;

    public final Task iidtTask;

    public final Task iidTask;

    public final String type;

    public final boolean loggedIn;

    public final GenericCallback callback;

    public StatusUpdateListener(Context context, Task iidtTask, Task iidTask, String type, boolean loggedIn, GenericCallback callback) {
        this.context = context;
        this.iidtTask = iidtTask;
        this.iidTask = iidTask;
        this.type = type;
        this.loggedIn = loggedIn;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // The stored user is read before success is checked, and a missing user sends an empty
        // pid.
        HelakuruUser user = e.c.b.c.a.getUser(context);
        String userId;
        if (user != null) {
            userId = user.getUserId();
        } else {
            userId = null;
        }
        // The listener chain runs this after both earlier tasks completed; a failed one skips the update.
        if (!iidtTask.isSuccessful() || !iidTask.isSuccessful() || !task.isSuccessful()) {
            return;
        }
        // iidt is the messaging-token result and iid the earlier task's result, both read as
        // strings.
        String iidt = (String) iidtTask.getResult();
        String iid = (String) iidTask.getResult();
        String userToken = ((GetTokenResult) task.getResult()).getToken();
        // Both tokens must be non-null and non-empty, while the ID token is not checked here.
        if (iidt != null && !iidt.equals("") && iid != null && !iid.equals("")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("iid", iid);
            params.put("iidt", iidt);
            params.put("prs", e.c.b.c.a.M(context));
            // Version 104 and platform 1 are sent as fixed strings.
            params.put("ver", String.valueOf(104));
            params.put("plfm", String.valueOf(1));
            // devid is the device's Settings.Secure ANDROID_ID value.
            params.put("devid", Settings.Secure.getString(context.getContentResolver(), "android_id"));
            params.put("devmd", Build.MODEL);
            params.put("env", "release");
            params.put("pid", userId == null ? "" : userId);

            HashMap<String, String> body = new HashMap<>();
            body.put("type", type);
            body.put("login", String.valueOf(loggedIn));
            body.put("user_token", userToken);
            System.out.println("=========== updateStatus");
            EncriptedStringRequest statusRequest = new EncriptedStringRequest(
                    context,
                    body,
                    params,
                    "https://service.example/api/2.0/sync/statusUpdate");
            // The reply is handed on with the context, and events reach the original callback
            // unchanged.
            statusRequest.request(new ForwardingCallback(context, callback));
        }
    }
}
