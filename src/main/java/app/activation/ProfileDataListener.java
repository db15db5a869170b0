package app.activation;

/**
 * An empty or null response is reported as an error with "No data found".
 */
public final class ProfileDataListener implements e.a.b.l_2.b {
    public final ResponseCallback callback;

    @Override
    public final void a(Object o) {
        String str = (String) o;
        if (str == null || str.isEmpty()) {
            this.callback.onError("No data found");
        } else {
            this.callback.onSuccess(str);
        }
    }

    public ProfileDataListener(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
