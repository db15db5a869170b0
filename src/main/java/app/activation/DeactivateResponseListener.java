/*
 * Finishes a successful deactivation. It calls N0 with "DEACTIVATED" and P0 with an empty string,
 * saves the default theme, then passes the reply string to the callback. Events reported through
 * onEvent go to onFailure, with the event string as the message.
 */
package app.activation;

import android.content.Context;

import app.activation.ActivationManager.ActivationStateCallback;
import app.theme.ThemeManager;
import app.ui.common.GenericCallback;

public class DeactivateResponseListener implements GenericCallback {

    public final ActivationManager activationManager;
    public final Context context;
    public final ActivationStateCallback callback;

    public DeactivateResponseListener(ActivationManager activationManager, Context context, ActivationStateCallback callback) {
        this.activationManager = activationManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        String resp = (String) response;

        e.c.b.c.a.N0(context, "DEACTIVATED");
        e.c.b.c.a.P0(context, "");
        // DefaultThemeCallback only logs, so nothing here waits on the theme save.
        ThemeManager.saveTheme(context, ThemeManager.getDefaultTheme(), DefaultThemeCallback.INSTANCE);

        if (callback != null) {
            callback.onSuccess(resp);
        }
    }

    @Override
    public void onEvent(String event, Object o) {
        if (callback != null) {
            callback.onFailure(event);
        }
    }
}
