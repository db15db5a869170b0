/*
 * ContextWrapper with a static helper that derives a short SHA-256 fingerprint of a package name
 * and key and logs it.
 */
package app.preferences;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class PackageHashContext extends ContextWrapper {

    public static final String TAG = PackageHashContext.class.getSimpleName();

    public PackageHashContext(Context base) {
        super(base);
    }

    /**
     * Hashes "packageName key" with SHA-256 and returns the first 11 Base64
     * characters of the first 9 digest bytes, or null if SHA-256 is unavailable.
     */
    public static String buildPackageHash(String packageName, String key) {
        String hash = null;
        // The two values are joined with one space, so ("a b", "c") and ("a", "b c") hash alike.
        String data = String.format("%s %s", packageName, key);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Naming UTF-8 keeps the digest independent of the platform's default charset.
            md.update(data.getBytes(Charset.forName("UTF-8")));
            byte[] hashBytes = md.digest();
            // Nine bytes are 72 bits, which is exactly twelve Base64 characters without padding,
            // and substring keeps the first 11.
            hash = Base64.encodeToString(
                    Arrays.copyOfRange(hashBytes, 0, 9),
                    Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
            Log.d(PackageHashContext.TAG, String.format("pkg: %s -- hash: %s", packageName, hash));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        return hash;
    }
}
