/*
 * Parses the phone verification reply into its ActivationRequest and finishes by calling
 * sendResult with the reference number, or with null.
 */
package app.activation;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerificationResponseHandler implements ResponseCallback {
    public final ActivationRequest request;

    public PhoneVerificationResponseHandler(ActivationRequest request) {
        this.request = request;
    }


    @Override
    public void onError(String error) {
        Log.e(ActivationRequest.class.getSimpleName(), "Error in phone number verification:" + error);

        // A network error sends null along with the constructor's default code and description.
        request.sendResult(null);
    }

    @Override
    public void onSuccess(String data) {

        String refNo = null;

        try {

            JSONObject response = new JSONObject(data);

            JSONObject status = response.getJSONObject("Status");

            request.statusCode = status.getInt("code");
            request.statusDescription = status.getString("description");

            // Pro replies carry Data.reference; other replies carry Data.data.serverRef, or
            // Data.message when data is null.
            if (request.isPro) {
                refNo = response.getJSONObject("Data").getString("reference");
            } else {
                if (!response.getJSONObject("Data").isNull("data")) {

                    refNo = response.getJSONObject("Data").getJSONObject("data").getString("serverRef");
                } else {
                    request.statusDescription = response.getJSONObject("Data").getString("message");
                }
            }


        } catch (JSONException ex) {
            // A parse failure still falls through to sendResult, and fields set before it are
            // kept. For example, a reply with a Status but no Data reports its code with a null
            // reference.
            ex.printStackTrace();
        }

        request.sendResult(refNo);
    }
}
