package e.c.b.c;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.auth.login.LoginErrorListener;
import app.auth.login.LoginResponseListener;
import app.auth.login.PhoneAuthCallbacks;
import app.auth.login.UserListener;
import app.ui.common.AppUtils;
import app.preferences.FcmTokenListener;
import app.ui.common.GenericCallback;
import lk.bhasha.helakuru.lite.api.model.HelakuruProStatus;
import lk.bhasha.helakuru.lite.api.model.APIEncryptionData;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;
import lk.bhasha.helakuru.lite.common.network.ServerSetting;
import lk.bhasha.helakuru.lite.common.network.VolleyPostRequest;

/**
 * The app's own statics: the pro status, encryption of stored values and of API requests.
 */
public class a {
    public static final String USER_PROFILE_URL = "https://service.example/api/1.0/user/profile";
    private static final String KEY_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Encrypts a value for the prefs file with this device's key; "" for null. */
    public static String C(Context context, String value) {
        if (value == null) {
            return "";
        }
        try {
            Cipher cipher = createCipher(deviceKey(context), Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding");
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(android.app.Activity activity) {
        return AppUtils.getScreenWidth(activity);
    }

    /** The screen's size in pixels: its width for 1, its height otherwise. */
    public static int getScreenSize(android.app.Activity activity, int dimension) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return dimension == 1 ? metrics.widthPixels : metrics.heightPixels;
    }

    /** Whether the device is online. */
    public static boolean isNetworkConnected(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    /** Sets the text view's size (sp) and font: the title font when bold, else the body font. */
    public static void setFont(Context context, boolean bold, android.widget.TextView textView, int size) {
        textView.setTextSize(size);
        android.graphics.Typeface font = context == null ? null
                : androidx.core.content.res.ResourcesCompat.getFont(context, bold ? lk.bhasha.helakuru.lite.R.font.ubuntu : lk.bhasha.helakuru.lite.R.font.emanee);
        textView.setTypeface(font, bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }

    /** Shows the user's name, email and phone in the container; a prompt to sign in when there is none. */
    public static void showUser(Context context, android.view.ViewGroup container, HelakuruUser user) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        String[] lines = user == null ? new String[]{context.getString(lk.bhasha.helakuru.lite.R.string.msg_not_signed_in)}
                : new String[]{user.getName(), user.getEmail(), user.getPhone()};
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                android.widget.TextView text = new android.widget.TextView(context);
                text.setText(line);
                container.addView(text);
            }
        }
    }

    /** Looks the user up on the app's server; the reply (with the subscribed number) is saved and reported to the listener. */
    public static void lookUpUser(Context context, HelakuruUser user, UserListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("firebase_id", String.valueOf(user.getUserId()));
        params.put("email", String.valueOf(user.getEmail()));
        params.put("phone", String.valueOf(user.getPhone()));
        VolleyPostRequest request = new VolleyPostRequest(USER_PROFILE_URL, RequestHeaders.securedHeaders(context), params,
                new LoginResponseListener(listener, context), new LoginErrorListener(listener));
        request.disableCache();
        AppRequestQueue.getInstance(context).getPinnedRequestQueue().add(request);
    }

    /** The number in international (MSISDN) form: a local 0 becomes 94, e.g. 0771234567 gives 94771234567. */
    public static String toMsisdn(String phone) {
        return phone.startsWith("0") ? "94" + phone.substring(1) : phone;
    }

    /** Stores the subscription status, encrypted. */
    public static void N0(Context context, String status) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("is_activated_encrypted", C(context, status)).apply();
    }

    /** Stores the subscription's end date, encrypted. */
    public static void P0(Context context, String validUntil) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("subscribed_valid_until_encrypted", C(context, validUntil)).apply();
    }

    /** Adds the app's common fields to the header values of an encrypted request. */
    public static void T(Context context, HashMap<String, String> params) {
        HelakuruUser user = getUser(context);
        params.put("prs", M(context));
        params.put("ver", String.valueOf(104));
        params.put("plfm", String.valueOf(1));
        params.put("devid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("devmd", android.os.Build.MODEL);
        params.put("env", "release");
        params.put("pid", user == null || user.getUserId() == null ? "" : user.getUserId());
    }

    /** Whether the number (local form) is of the supported provider: 070, 071, 076 or 077. */
    public static boolean isSupportedNumber(String phone) {
        return phone != null && phone.matches("07[0167]\\d{7}");
    }

    /** The local form of a number: digits only, with +94 or 94 turned into 0. */
    public static String toLocalNumber(String phone) {
        String digits = String.valueOf(phone).replaceAll("\\D", "");
        return digits.startsWith("94") && digits.length() == 11 ? "0" + digits.substring(2) : digits;
    }

    /** A checksum of the text: its SHA-256 digest in hex. */
    public static String checksum(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts the JSON text with the key's UTF-8 bytes and returns it in base64. */
    public static String encryptJson(String encryptionKey, String json) {
        try {
            SecretKeySpec key = new SecretKeySpec(encryptionKey.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = createCipher(key, Cipher.ENCRYPT_MODE, "AES/ECB/PKCS7Padding");
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts the header values with a new random key, and that key with the server's RSA public
     * key (base64 X.509), for the encrypted API's "a" and "b" headers.
     */
    public static APIEncryptionData encryptHeaders(String publicKey, HashMap<String, String> headers) {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        APIEncryptionData data = new APIEncryptionData();
        data.setEncryptionKey(key.toString());
        try {
            byte[] encoded = Base64.decode(ServerSetting.publicKey(publicKey), Base64.DEFAULT);
            PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
            byte[] wrapped = cipher.doFinal(key.toString().getBytes(StandardCharsets.UTF_8));
            data.setPublicEncryptedKey(Base64.encodeToString(wrapped, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        data.setEncryptedData(encryptJson(key.toString(), new Gson().toJson(headers)));
        return data;
    }

    /** The stored subscription status ("ACTIVE", "DEACTIVATED", ...), "" when none is stored. */
    public static String M(Context context) {
        String stored = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("is_activated_encrypted", "");
        return stored.isEmpty() ? "" : x(context, stored);
    }

    /** Saves the user encrypted in the prefs file; null removes it. */
    public static void saveUser(Context context, HelakuruUser user) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        if (user == null) {
            editor.remove("helakuru_user");
        } else {
            editor.putString("helakuru_user", C(context, new Gson().toJson(user)));
        }
        editor.apply();
    }

    /** The saved user, or null. */
    public static HelakuruUser getUser(Context context) {
        String stored = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("helakuru_user", null);
        String json = stored == null ? "" : x(context, stored);
        return json.isEmpty() ? null : new Gson().fromJson(json, HelakuruUser.class);
    }

    /**
     * Stores the pro status of a decrypted status reply, with the user, and tells the callback the
     * status ("ACTIVE" or "DEACTIVATED"); an unreadable reply is an event.
     */
    public static void b(Context context, String reply, GenericCallback callback) {
        HelakuruProStatus status = reply == null ? null : new Gson().fromJson(reply, HelakuruProStatus.class);
        if (status == null) {
            callback.onEvent("Response error", null);
            return;
        }
        HelakuruUser user = getUser(context);
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null && firebaseUser != null) {
            user = toHelakuruUser(firebaseUser);
        }
        status.saveInPreference(context, user == null ? new HelakuruUser.Builder() : new HelakuruUser.Builder(context, user));
        callback.onSuccess(status.getSubscriptionStatus());
    }

    /**
     * Syncs the pro status with the server for the signed-in user: installation id, registration
     * token and ID token, then the encrypted status request; its reply goes to b. Without a
     * signed-in user the callback gets an event.
     */
    public static void k1(Context context, String type, boolean loggedIn, GenericCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            callback.onEvent("Not signed in", null);
            return;
        }
        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(new FcmTokenListener(user, context, type, loggedIn, callback));
    }

    /** Clears the stored subscription, so the device is basic again. */
    public static void T0(Context context) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .remove("is_activated_encrypted")
                .remove("subscribed_valid_until_encrypted")
                .remove("amount_encrypted")
                .remove("payment_method")
                .remove("subscription_id")
                .remove("subscription_date")
                .remove("msisdn")
                .apply();
    }

    /** The FCM registration token; success is reported to onCodeFailed, failure to onCodeSent. */
    public static void fetchRegistrationToken(PhoneAuthCallbacks callbacks) {
        deliver(FirebaseMessaging.getInstance().getToken(), callbacks);
    }

    /** The installation id; success is reported to onCodeFailed, failure to onCodeSent. */
    public static void fetchInstallationId(PhoneAuthCallbacks callbacks) {
        deliver(FirebaseInstallations.getInstance().getId(), callbacks);
    }

    /** Signs out of Firebase and of the Google account used to sign in. */
    public static void signOut() {
        FirebaseAuth.getInstance().signOut();
        Context application = android.app.ActivityThread.currentApplication();
        if (application != null) {
            GoogleSignIn.getClient(application, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        }
    }

    /** The signed-in user's ID token; success is reported to onCodeFailed, failure to onCodeSent. */
    public static void fetchIdToken(PhoneAuthCallbacks callbacks) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            callbacks.onCodeSent("Not signed in");
            return;
        }
        user.getIdToken(true).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callbacks.onCodeFailed(task.getResult().getToken());
            } else {
                callbacks.onCodeSent(String.valueOf(task.getException().getMessage()));
            }
        });
    }

    private static void deliver(Task<String> task, PhoneAuthCallbacks callbacks) {
        task.addOnCompleteListener(done -> {
            if (done.isSuccessful()) {
                callbacks.onCodeFailed(done.getResult());
            } else {
                callbacks.onCodeSent(String.valueOf(done.getException().getMessage()));
            }
        });
    }

    /** The app's user made from a Firebase user; its phone is "" when none is linked. */
    public static HelakuruUser toHelakuruUser(FirebaseUser user) {
        return new HelakuruUser.Builder()
                .setName(user.getDisplayName())
                .setEmail(user.getEmail())
                .setPhone(user.getPhoneNumber() == null ? "" : user.getPhoneNumber())
                .setProfilePic(user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString())
                .setUserId(user.getUid())
                .build();
    }

    /** A cipher of the transformation, set up with the key for the mode. */
    public static Cipher createCipher(SecretKeySpec key, int mode, String transformation) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, key);
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a value that C stored; "" when it cannot be read. */
    public static String x(Context context, String value) {
        try {
            Cipher cipher = createCipher(deviceKey(context), Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding");
            return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static SecretKeySpec deviceKey(Context context) throws GeneralSecurityException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
