/*
 * Bridges network callbacks to a ThemeDeactivator: an error reports its current fields (code -100
 * unless already set), and a success body is logged, then parsed, saved and reported.
 */
package app.activation;

import android.util.Log;

/**
 * Response handler for {@link ThemeDeactivator}.
 */
public class DeactivateResponseHandler implements ResponseCallback {
    public final ThemeDeactivator state;

    public DeactivateResponseHandler(ThemeDeactivator state) {
        this.state = state;
    }

    @Override
    public void onError(String errorMessage) {
        state.sendResult();
    }

    @Override
    public void onSuccess(String response) {
        Log.d("Response", "Response: " + response);
        state.onResponse(response);
    }
}
