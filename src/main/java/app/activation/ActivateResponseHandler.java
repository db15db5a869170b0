/*
 * Routes network callbacks into a ThemeActivationState: an error reports the state's current
 * fields unchanged, and a success body is parsed, stored and then reported.
 */
package app.activation;

/**
 * Handle active response
 */
public class ActivateResponseHandler implements ResponseCallback {
    public final ThemeActivationState state;

    public ActivateResponseHandler(ThemeActivationState state) {
        this.state = state;
    }

    @Override
    public void onError(String errorMessage) {
        state.sendResult();
    }

    @Override
    public void onSuccess(String response) {
        state.onResponse(response);
    }
}
