package e.c.b.c;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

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

import lk.bhasha.helakuru.lite.api.model.APIEncryptionData;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.common.network.ServerSetting;

/**
 * The app's own statics: the pro status, encryption of stored values and of API requests.
 */
public class a {
    private static final String KEY_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Encrypts a value for the prefs file with this device's key; "" for null. */
    public static String C(Context context, String value) {
        if (value == null) {
            return "";
        }
        try {
            Cipher cipher = k0(deviceKey(context), Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding");
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A checksum of the text: its SHA-256 digest in hex. */
    public static String A0(String text) {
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
    public static String D(String encryptionKey, String json) {
        try {
            SecretKeySpec key = new SecretKeySpec(encryptionKey.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = k0(key, Cipher.ENCRYPT_MODE, "AES/ECB/PKCS7Padding");
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts the header values with a new random key, and that key with the server's RSA public
     * key (base64 X.509), for the encrypted API's "a" and "b" headers.
     */
    public static APIEncryptionData L(String publicKey, HashMap<String, String> headers) {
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
        data.setEncryptedData(D(key.toString(), new Gson().toJson(headers)));
        return data;
    }

    /** The stored subscription status ("ACTIVE", "DEACTIVATED", ...), "" when none is stored. */
    public static String M(Context context) {
        String stored = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("is_activated_encrypted", "");
        return stored.isEmpty() ? "" : x(context, stored);
    }

    /** Saves the user encrypted in the prefs file; null removes it. */
    public static void O0(Context context, HelakuruUser user) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        if (user == null) {
            editor.remove("helakuru_user");
        } else {
            editor.putString("helakuru_user", C(context, new Gson().toJson(user)));
        }
        editor.apply();
    }

    /** The saved user, or null. */
    public static HelakuruUser U(Context context) {
        String stored = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("helakuru_user", null);
        String json = stored == null ? "" : x(context, stored);
        return json.isEmpty() ? null : new Gson().fromJson(json, HelakuruUser.class);
    }

    /** A cipher of the transformation, set up with the key for the mode. */
    public static Cipher k0(SecretKeySpec key, int mode, String transformation) {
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
            Cipher cipher = k0(deviceKey(context), Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding");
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
