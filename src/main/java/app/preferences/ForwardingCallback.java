package app.preferences;

import android.content.Context;

import app.ui.common.GenericCallback;

public class ForwardingCallback implements GenericCallback<String> {

    public final Context context;
    public final GenericCallback callback;

    public ForwardingCallback(Context context, GenericCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The reply and the original callback are handed on together; an event goes to the callback.
     */
    @Override
    public void onSuccess(String result) {
        e.c.b.c.a.b(context, result, callback);
    }

    @Override
    public void onEvent(String eventId, String eventValue) {
        callback.onEvent(eventId, eventValue);
    }
}
