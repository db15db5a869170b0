package lk.bhasha.helakuru.lite.common.network;

import android.net.Uri;

/**
 * The one setting that points the app at another server, such as a local one: the system property
 * "app.server" (for example http://127.0.0.1:8080) and, for the encrypted API, "app.server.key"
 * (that server's RSA public key, base64 X.509). When unset, the code's own URLs and key stand.
 */
public final class ServerSetting {
    private ServerSetting() {
    }

    /** The URL with its scheme, host and port replaced by the set server's. */
    public static String url(String url) {
        // The property is read on every call, so a changed value applies to the next request.
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        Uri base = Uri.parse(server);
        return Uri.parse(url).buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority())
                .build().toString();
    }

    /** Whether a server is set, so that requests go to it as plain HTTP without the TLS pin. */
    public static boolean isSet() {
        String server = System.getProperty("app.server");
        return server != null && !server.isEmpty();
    }

    /** The set server's public key for the encrypted API, else the given one. */
    public static String publicKey(String publicKey) {
        String key = System.getProperty("app.server.key");
        // An empty property counts as unset.
        return key == null || key.isEmpty() ? publicKey : key;
    }
}
