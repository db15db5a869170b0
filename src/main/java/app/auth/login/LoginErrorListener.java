/*
 * Turns any Volley request failure into a could-not-authenticate failure on the UserListener,
 * without looking at the error's details.
 */
package app.auth.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import lk.bhasha.helakuru.lite.R;

public final class LoginErrorListener implements Response.ErrorListener {

    public final UserListener presenter;

    @Override
    public final void onErrorResponse(final VolleyError error) {
        this.presenter.onUserLoadFailed(R.string.msg_could_not_authenticate);
    }

    public LoginErrorListener(final UserListener presenter) {
        this.presenter = presenter;
    }
}
