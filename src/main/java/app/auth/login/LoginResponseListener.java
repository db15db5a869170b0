/*
 * Handles a login response body. It parses the Data object into the user model with Gson and takes
 * the phone from Data.msisdn when the model has none. It then either saves the user on a new
 * background thread or reports msg_could_not_authenticate to the UserListener.
 */
package app.auth.login;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseListener implements Response.Listener<String> {

    public final UserListener presenter;
    public final Context context;

    @Override
    public final void onResponse(final String response) {
        final UserListener presenter = this.presenter;
        final Context context = this.context;
        // A null or empty body fails at once, without any parsing.
        if (response == null || response.isEmpty()) {
            presenter.onUserLoadFailed(R.string.msg_could_not_authenticate);
        } else {
            HelakuruUser user = null;
            final Gson gson = new Gson();
            try {
                final JSONObject jsonObject = new JSONObject(response);
                final String userData = jsonObject.getJSONObject("Data").toString();
                user = gson.fromJson(userData, HelakuruUser.class);
                // When Gson leaves the phone null, the user is rebuilt with msisdn as its phone,
                // copying the other five fields across.
                if (user.getPhone() == null) {
                    final String phone = jsonObject.getJSONObject("Data").getString("msisdn");
                    final HelakuruUser.Builder builder = new HelakuruUser.Builder();
                    builder.setEmail(user.getEmail());
                    builder.setProfileId(user.getProfileId());
                    builder.setName(user.getName());
                    builder.setProfilePic(user.getProfilePic());
                    builder.setUserId(user.getUserId());
                    builder.setPhone(phone);
                    user = builder.build();

                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            // Only a user with a non-empty phone is accepted. Any other result, including a JSON
            // failure, is reported as could-not-authenticate.
            if (user != null && user.getPhone() != null && !user.getPhone().equals("")) {
                // The save runs off the calling thread, and SaveUserRunnable reports onUserLoaded
                // from that new thread.
                new Thread(new SaveUserRunnable(context, user, presenter)).start();
            } else {
                presenter.onUserLoadFailed(R.string.msg_could_not_authenticate);
            }
        }
    }

    public LoginResponseListener(final UserListener presenter, final Context context) {
        this.presenter = presenter;
        this.context = context;
    }
}
