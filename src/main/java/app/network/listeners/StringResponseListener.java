/*
 * Volley success listener that prints the response body and forwards it, as a String, to an
 * optional callback.
 */
package app.network.listeners;

import com.android.volley.Response;

import app.ui.common.GenericCallback;

public final class StringResponseListener implements Response.Listener {
    public final GenericCallback callback;

    @Override
    public final void onResponse(Object o) {
        GenericCallback genericCallback = callback;
        // The raw Object is cast to String, so this listener suits requests whose responses are
        // strings; any other type throws ClassCastException.
        String s = (String) o;
        System.out.println("=========== " + s);
        if (genericCallback != null) {
            genericCallback.onSuccess(s);
        }
    }

    public StringResponseListener(GenericCallback callback) {
        this.callback = callback;
    }
}
