/*
 * Sends a string map as an encrypted POST over the pinned request queue and returns the decrypted
 * reply through a GenericCallback. request gets an APIEncryptionData from the headers and a fixed
 * public key. The encryption key from that object encrypts the Gson form of the params and later
 * decrypts the reply. The object's getPublicEncryptedKey and getEncryptedData values travel as
 * headers "a" and "b". processResponse accepts only status code "200" with non-empty data; every
 * other outcome reaches onEvent with a message.
 */
package lk.bhasha.helakuru.lite.common.network;

import android.content.Context;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import e.c.b.c.a;
import com.google.gson.Gson;

import app.ui.common.GenericCallback;
import app.network.listeners.VolleyErrorForwarder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import lk.bhasha.helakuru.lite.api.model.APIEncryptionData;

import org.json.JSONException;
import org.json.JSONObject;

public class EncriptedStringRequest {

    private final Context context;
    private final HashMap<String, String> params;
    private final HashMap<String, String> headers;
    private final String url;

    public EncriptedStringRequest(Context context, HashMap<String, String> params, HashMap<String, String> headers, String url) {
        this.context = context;
        this.params = params;
        this.headers = headers;
        this.url = url;
    }

    private String decyptResponse(String encryptedText, APIEncryptionData apiEncryptionData) {

        String encryptionKey = apiEncryptionData.getEncryptionKey();

        try {
            // The key string's UTF-8 bytes form the AES key, so its length must be 16, 24 or 32
            // bytes.
            SecretKeySpec secretKey = new SecretKeySpec(encryptionKey.getBytes(StandardCharsets.UTF_8), "AES");

            //decode the base64 encoded string
            byte[] decodedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
            //create cipher

            Cipher cipher = a.createCipher(secretKey, Cipher.DECRYPT_MODE, "AES/ECB/PKCS7Padding");

            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            // Built with the platform default charset, which is UTF-8 on Android.
            return new String(decryptedBytes);

        } catch (BadPaddingException | IllegalBlockSizeException e) {
            // Padding or block-size failures end with null, which processResponse treats as an
            // error.
            e.printStackTrace();
        }

        return null;
    }

    private String getEncryptedBody(String encryptionKey, HashMap<String, String> params) {
        Gson gson = new Gson();
        // The params become a flat JSON object, for example {"q":"x"}, before encryption.
        return a.encryptJson(encryptionKey, gson.toJson(params));
    }

    private APIEncryptionData getEncryptedHeaders(HashMap<String, String> headers) {

        // Passed together with the caller's headers to produce the encryption data.
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDvam0fTrME9hv+pFid3zPHVXsYmInjB7VT+jPP3IBgVrg3lTVb9qZhLggE79+MLkNwPSoty7ISGFEhmqkzUenxGnqWmsjV6loEp75RzYRC6pvd/mlshgShJBMEDur26nZy2wK8gY4K5NDvvpx8C7gSsYqu21bHfMy7H5wH0WV91QIDAQAB";

        return a.encryptHeaders(publicKey, headers);
    }

    private void processResponse (String response, APIEncryptionData encryptionData, GenericCallback<String> callback) {
        String message = "Response error";

        try {
            JSONObject resData = new JSONObject(response);

            if (resData.has("status")) {
                JSONObject status = resData.getJSONObject("status");

                // On Android, getString converts a numeric 200 to "200", so both string and number
                // codes match.
                if (status.has("code") && status.getString("code").equals("200")
                        && resData.has("data") && !resData.getString("data").equals("")) {
                    String data = decyptResponse(resData.getString("data"), encryptionData);

                    if (data != null) {
                        callback.onSuccess(data);
                        return;
                    }
                }

                // Without an error field the caller gets the default "Response error".
                if (status.has("error")) {
                    message = status.getString("error");
                }
            }

            callback.onEvent(message, null);

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON reports the parser's message through onEvent.
            callback.onEvent(e.getLocalizedMessage(), null);
        }
    }

    public void request (GenericCallback<String> callback) {

        // One key per call; the lambda below captures this same object, so the reply is decrypted
        // with the key that encrypted the body.
        APIEncryptionData encryptionData = getEncryptedHeaders(headers);
        String body = getEncryptedBody(encryptionData.getEncryptionKey(), params);

        HashMap<String, String> fullHeaders = new HashMap<>();
        fullHeaders.put("a", encryptionData.getPublicEncryptedKey());
        fullHeaders.put("b", encryptionData.getEncryptedData());

        // Method 1 is Volley's POST.
        Request<String> encryptedRequest = new EncryptedVolleyPostRequest(
                1,
                url,
                new VolleyErrorForwarder(callback),
                fullHeaders,
                body,
                response -> {
                    processResponse(response, encryptionData, callback);
                });

        // 18,000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 18 s.
        encryptedRequest.setRetryPolicy(new DefaultRetryPolicy(18000, 1, 1.0F));

        // Uses the pinned queue rather than the plain one, so these calls go through the
        // TLSSocketFactory connection.
        AppRequestQueue.getInstance(context).getPinnedRequestQueue().add(encryptedRequest);
    }
}
