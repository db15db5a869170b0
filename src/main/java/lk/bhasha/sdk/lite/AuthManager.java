/*
 * Authenticates the host app against a remote service, keeps the result in the "my_preference"
 * shared preferences, and blocks the app when the service refuses it. An init call builds a JSON
 * description of the app and device and hashes it with MD5. It then either re-authenticates, when
 * the hash changed or no key exists, or asks for updates. Both requests go through DownloadData
 * and end in onServerRespondSuccess or a failure branch. The stored keys pref_auth_key,
 * pref_auth_code, pref_auth_mode, pref_app_data and pref_instant_token carry state between runs,
 * and "Unauthorized" in pref_auth_key marks a blocked app; OnAuthListener callbacks, kept in a
 * static map, hear the outcomes.
 */
package lk.bhasha.sdk.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import lk.bhasha.sdk.lite.util.AppHandler;
import lk.bhasha.sdk.model.AuthenticationData;
import lk.bhasha.sdk.model.DownloadDataBuilder;
import lk.bhasha.sdk.service.DownloadData;
import lk.bhasha.sdk.util.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class AuthManager {

    /**
     * Codes compared with the code DownloadData reports on failure or passes on success; the
     * nonzero ones are HTTP status values, and 0 is treated as a no-op case in the update check.
     */
    private static final int API_CODE_UNKNOWN = 0;
    private static final int API_CODE_VALID = 200;
    private static final int API_CODE_INVALID_APPLICATION = 404;
    private static final int API_CODE_INVALID_AUTHENTICATION = 401;
    private static final int API_CODE_INVALID_ARGUMENTS = 400;
    private static final int API_CODE_UNAUTHORIZED = 403;
    /**
     * Milliseconds the block path waits after showing a toast before calling System.exit.
     */
    private static final int LONG_DELAY = 3500; // 3.5 seconds

    /**
     * Suffix added to the package name for the extra topic joined in development mode, e.g.
     * com.example.app becomes com.example.app.test.
     */
    private static final String SUBSCRIBE_TOPIC_DEVELOPMENT = ".test";

    private static final String URL_AUTHENTICATION = "https://auth-api.example/api/core/2.1/auth/AppAuthentication";
    private static final String URL_CHECK_UPDATES = "https://auth-api.example/api/core/2.1/auth/CheckUpdates";


    /**
     * Request payload serialized by Gson with field names kept as written, so these upper-case
     * names become the JSON keys the server receives and also feed the MD5 hash; renaming a field
     * changes both and forces re-authentication on the next init. Gson skips null fields by
     * default, so unset members are left out of the payload.
     */
    public class AppData {

        private String APP;
        private String APP_VER;
        private String PLATFORM_VER;
        private String PLATFORM;
        private String DID;
        private String ADID;
        private String IID_TOKEN;
        private String IID;
        private String DEV_MOD;

        /**
         * Private, so only AuthManager builds payloads; as a non-static inner class each instance
         * belongs to an AuthManager.
         */
        private AppData() {
        }

        public void setADID(String ADID) {
            this.ADID = ADID;
        }

        public void setAPP(String APP) {
            this.APP = APP;
        }

        public void setAPP_VER(String APP_VER) {
            this.APP_VER = APP_VER;
        }

        public void setDEV_MOD(String DEV_MOD) {
            this.DEV_MOD = DEV_MOD;
        }

        public void setDID(String DID) {
            this.DID = DID;
        }

        public void setIID(String IID) {
            this.IID = IID;
        }

        public void setIID_TOKEN(String IID_TOKEN) {
            this.IID_TOKEN = IID_TOKEN;
        }

        public void setPLATFORM(String PLATFORM) {
            this.PLATFORM = PLATFORM;
        }

        public void setPLATFORM_VER(String PLATFORM_VER) {
            this.PLATFORM_VER = PLATFORM_VER;
        }
    }

    /**
     * Delivered to every registered listener after a parsed server response (onAuthSuccess), or
     * after a refusal, a blocked state or an update-check failure (onAuthFailed).
     */
    public interface OnAuthListener {
        void onAuthSuccess();

        void onAuthFailed();
    }

    private int launcherIconId;
    /**
     * Static, so listeners are shared by all AuthManager instances; the tag is the key, and
     * registering under an existing tag replaces the earlier listener.
     */
    private static HashMap<String, OnAuthListener> listeners = new HashMap<>();

    /**
     * Keeps the icon id, then runs the same start-up as init(Activity).
     */
    public void init(android.app.Activity activity, int launcherIconId) {
        this.launcherIconId = launcherIconId;
        init(activity);
    }

    /**
     * Returns true when the server's version is not greater than the installed versionCode.
     */
    private boolean checkForNewerVersion(Context context, int newVersion) {
        int currentVersion = getAppVersion(context);
        return newVersion <= currentVersion;
    }

    /**
     * True when the stored hash differs from dataHash; with nothing stored, the empty default
     * differs from any non-empty hash, so a first run counts as changed.
     */
    private boolean checkIfAppDataChanged(Context context, String dataHash) {
        return !context.getSharedPreferences("my_preference", 0)
                .getString("pref_app_data", "")
                .equals(dataHash);
    }

    /**
     * Maps a failure code to a blocking dialog: only 400, 404 and 403 have message text, and any
     * other code, including the 200 default used when none was stored, shows nothing. msg becomes
     * the dialog title.
     */
    private void createAlertForBlockApp(Context context, String msg, int code) {
        switch (code) {
            case API_CODE_INVALID_ARGUMENTS: {
                showAppBlockAlert(context, msg, "Unable to authenticate app instance due to invalid parameters.");
                break;
            }
            case API_CODE_INVALID_APPLICATION: {
                showAppBlockAlert(context, msg, "Unable to authenticate app instance due to invalid package name.");
                break;
            }
            case API_CODE_UNAUTHORIZED: {
                showAppBlockAlert(context, msg, "You are using an unauthorized version of this app. Please uninstall this version & get the official version from Google Play Store.");
                break;
            }
        }
    }

    /**
     * Wraps the Gson output in an outer object, giving {"AppData":{...}}; if parsing throws, the
     * exception is printed and "{}" is returned.
     */
    private String getAppDataString(AppData appData) {
        JSONObject tmpParam = new JSONObject();
        try {
            String strAppData = new Gson().toJson(appData);
            tmpParam.put("AppData", new JSONObject(strAppData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmpParam.toString();
    }

    /**
     * Reads versionCode of the running package; an app can always look up its own package, so the
     * NameNotFoundException path becomes an unchecked exception instead of returning a value.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get app version: " + e);
        }
    }

    /**
     * Empty before any authentication, the server's key after success, or "Unauthorized" once
     * blocked.
     */
    public static String getAuthKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference", 0);
        return preferences.getString("pref_auth_key", "");
    }

    /**
     * Uses the instant token last saved by init(Context, String), or an empty string if none was
     * saved.
     */
    private String getAuthParams(Context context) {
        String instantToken = context.getSharedPreferences("my_preference", 0)
                .getString("pref_instant_token", "");
        return getAuthParams(context, instantToken);
    }

    /**
     * Smaller body for the update check: only package, version code and platform "1", since Gson
     * leaves the other null fields out. This body is never hashed or stored.
     */
    private String getCheckNotificationParams(Context context) {
        AppData appData = new AppData();
        appData.setAPP(context.getApplicationContext().getPackageName());
        appData.setAPP_VER(String.valueOf(getAppVersion(context)));
        appData.setPLATFORM(String.valueOf(1));
        return getAppDataString(appData);
    }

    /**
     * Takes the token's text before the first colon: "abc:def" yields "abc", a token without a
     * colon is returned whole, and an empty token gives an empty string.
     */
    public static String getIID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(("my_preference"), 0);
        String iid = "";
        String iidToken = preferences.getString("pref_instant_token", "");
        if (!iidToken.equals("")) {
            int point = iidToken.indexOf(":");
            if (point != -1) {
                iid = iidToken.substring(0, point);
            } else {
                iid = iidToken;
            }
        }
        return iid;
    }

    public static String getIIDToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(("my_preference"), 0);
        return preferences.getString("pref_instant_token", "");
    }

    /**
     * Same as showAlertForBlockedApp but with a caller-chosen title, returning whether the stored
     * key marks the app as blocked.
     */
    private boolean isAppBlocked(Context context, String title, String authKey) {
        if (authKey.equals("Unauthorized")) {
            SharedPreferences preferences = context.getSharedPreferences(("my_preference"), 0);
            int code = preferences.getInt("pref_auth_code", API_CODE_VALID);
            // unauthorized version
            notifyOnAuthFailed();
            createAlertForBlockApp(context, title, code);
            return true;
        }
        return false;
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, giving 32
     * lowercase characters. Each byte is masked with 0xff so negative bytes map to 80..ff, and
     * single digits are padded, e.g. 0x0a becomes "0a". Returns an empty string if MD5 is
     * unavailable.
     */
    private static String md5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                String code = Integer.toHexString(b & 0xff);
                while (code.length() < 2) code = "0" + code;
                stringBuilder.append(code);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs each callback on the caller's thread; the threaded init path reaches this from a worker
     * thread.
     */
    private void notifyOnAuthFailed() {
        for (String key : listeners.keySet()) {
            OnAuthListener listener = listeners.get(key);
            listener.onAuthFailed();
        }
    }

    /**
     * Called only from onServerRespondSuccess, after the response's Data object has parsed.
     */
    private void notifyOnAuthSuccess() {
        for (String key : listeners.keySet()) {
            OnAuthListener listener = listeners.get(key);
            listener.onAuthSuccess();
        }
    }

    /**
     * Persists the blocked state: the "Unauthorized" key makes checkAuth and both init paths show
     * the block alert without contacting the server, and the saved code later picks the alert
     * text. Only a later successful authentication overwrites it.
     */
    private void onAuthenticationFailed(Context context, String title, int code) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_auth_key", "Unauthorized");
        editor.putInt("pref_auth_code", code);
        editor.apply();
        createAlertForBlockApp(context, title, code);
    }

    /**
     * Saves the server's key and mode and the response code, then stores the MD5 of the exact
     * request body sent. A later init that builds identical params then sees no change and sends
     * an update check instead.
     */
    private void onAuthenticationSuccess(Context context, AuthenticationData authenticationData, int code, String appDataParam) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_auth_key", authenticationData.getAuthKey());
        editor.putString("pref_auth_mode", authenticationData.getAuthMode());
        editor.putInt("pref_auth_code", code);
        editor.apply();
        saveAppDate(context, md5(appDataParam));
    }

    /**
     * Shared success handler for both requests. The response must hold a "Data" object; if it is
     * missing, a JSONException is printed, and ad data, listener notification and topic
     * subscription are all skipped. For the update check, the mode comes from preferences, because
     * only authentication stores it.
     */
    private void onServerRespondSuccess(Context context, String response, int code, String appDataParam, boolean isAuthentication) {

        String authMode;

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonData = jsonObject.getJSONObject("Data");

            Gson gson = new Gson();
            AuthenticationData authenticationData = gson.fromJson(jsonData.toString(), AuthenticationData.class);

            if (isAuthentication) {
                onAuthenticationSuccess(context, authenticationData, code, appDataParam);
                authMode = authenticationData.getAuthMode();
            } else {
                authMode = context.getSharedPreferences("my_preference", 0).getString("pref_auth_mode", "");
            }

            // Runs for both endpoints, so ad data and an app version are read from every
            // successful response.
            new AdManager().saveAdData(context, authenticationData.getAdData());
            checkForNewerVersion(context, authenticationData.getAppData().getAppVersion());

            notifyOnAuthSuccess();

            // Development mode adds a toast and the extra package-plus-.test topic, on top of the
            // package topic joined on every success.
            if (authMode.equals("development")) {
                Toast.makeText(context, "Development Build", Toast.LENGTH_SHORT).show();
                FirebaseMessaging.getInstance().subscribeToTopic(context.getApplicationContext().getPackageName() + SUBSCRIBE_TOPIC_DEVELOPMENT);
            }
            FirebaseMessaging.getInstance().subscribeToTopic(context.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the request hash that checkIfAppDataChanged compares against.
     */
    private void saveAppDate(Context context, String hashValue) {
        SharedPreferences preferences = context.getSharedPreferences(("my_preference"), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_app_data", hashValue);
        editor.apply();
    }

    /**
     * Informational dialog with an OK button that dismisses it; nothing happens for a non-Activity
     * context. If posting the dialog throws, the title is shown as a toast on the main thread
     * instead.
     */
    private void showAlertDialog(final Context context, final String title, final String msg) {
        if (context instanceof Activity) {
            try {
                showAlertDialog(context, title, msg, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the code saved by onAuthenticationFailed to choose the alert text; the 200 default
     * produces no dialog in createAlertForBlockApp, but listeners are still told of the failure.
     */
    private void showAlertForBlockedApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference", 0);
        int code = preferences.getInt("pref_auth_code", API_CODE_VALID);
        // unauthorized version
        notifyOnAuthFailed();
        createAlertForBlockApp(context, "Unauthorized Version", code);
    }

    /**
     * Ends the process once the user presses EXIT or the delay passes. With an Activity, it shows
     * a non-cancelable dialog whose EXIT button calls System.exit(0); if showing it throws, it
     * shows a long toast and exits after LONG_DELAY.
     */
    private void showAppBlockAlert(final Context context, final String title, final String message) {
        if (context instanceof android.app.Activity) {
            try {
                showAlertDialog(context, title, message, "EXIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                });
            } catch (Exception e) {
                Toast.makeText(context, title, Toast.LENGTH_LONG).show();
                e.printStackTrace();

                // hold for few seconds and exit application
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, LONG_DELAY);
            }

        } else {
            // A non-Activity context cannot host a dialog, so the title goes to a toast posted to
            // the main looper, which lets this run from worker threads.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
                }
            });

            // hold for few seconds and exit application
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, LONG_DELAY);
        }
    }

    /**
     * Builds the parameters on an AsyncTask background thread, then starts the request from
     * onPostExecute on the main thread. Does nothing when AppHandler.isConnected is false. Used by
     * checkAuth and by the update check on a 401.
     */
    public void authenticate(final Context context) {
        if (AppHandler.isConnected(context)) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return getAuthParams(context);
                }

                @Override
                protected void onPostExecute(String params) {
                    super.onPostExecute(params);
                    authenticate(context, params);
                }
            }.execute();
        }
    }

    /**
     * Synchronous gate before update checks: true only when a real key is stored. With no key it
     * starts authentication (when connected) and still returns false, so the caller has to try
     * again later; a blocked key triggers failure callbacks and the block alert.
     */
    public boolean checkAuth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference", 0);
        String authKey = preferences.getString("pref_auth_key", "");

        if (authKey.equals("")) {
            if (AppHandler.isConnected(context)) {
                authenticate(context);
            }
            return false;
        }

        if (authKey.equals("Unauthorized")) {
            notifyOnAuthFailed();
            showAlertForBlockedApp(context);
            return false;
        }

        return true;
    }

    /**
     * The listener holds on to appData so the success path hashes exactly the string that was
     * sent.
     */
    private void authenticate(final Context context, final String appData) {
        if (AppHandler.isConnected(context)) {
            DownloadData downloadData = new DownloadData(
                    context, new DownloadDataBuilder()
                    .init(URL_AUTHENTICATION, 0, "POST")
                    .setRawData(appData)
            );
            downloadData.setOnDownloadListener(AuthManager.class.getSimpleName(), new DownloadData.DownloadListener() {
                @Override
                public void onDownloadSuccess(String result, int messageId, int responseCode) {
                    onServerRespondSuccess(context, result, responseCode, appData, true);
                }

                @Override
                public void onDownloadFailed(String message, int type, int code) {
                    // Only 403, 404 and 400 block the app; any other failure code leaves the
                    // stored state alone and notifies no listener, so the next init tries again.
                    switch (code) {
                        case API_CODE_UNAUTHORIZED: {
                            // unauthorized version
                            onAuthenticationFailed(context, "Unauthorized Version", code);
                            notifyOnAuthFailed();
                            break;
                        }
                        case API_CODE_INVALID_APPLICATION: {
                            // unauthorized application
                            onAuthenticationFailed(context, "Unauthorized Version", code);
                            notifyOnAuthFailed();
                            break;
                        }
                        case API_CODE_INVALID_ARGUMENTS: {
                            // invalid parameters
                            onAuthenticationFailed(context, "Unauthorized Version", code);
                            notifyOnAuthFailed();
                        }
                        break;
                    }
                }
            });
            downloadData.execute();
        }
    }

    /**
     * Full device payload used for change detection: package, version code, platform "1", SDK
     * level, ANDROID_ID, the given token, the IID derived from the stored token, and the device
     * model. A change in any of them, e.g. an app update raising versionCode from 5 to 6, alters
     * the MD5 and makes init authenticate again.
     */
    private String getAuthParams(Context context, String iidToken) {
        AppData appData = new AppData();
        appData.setAPP(context.getApplicationContext().getPackageName());
        appData.setAPP_VER(String.valueOf(getAppVersion(context)));
        appData.setPLATFORM(String.valueOf(1));
        appData.setPLATFORM_VER(String.valueOf(android.os.Build.VERSION.SDK_INT));
        appData.setDID(android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
        appData.setIID_TOKEN(iidToken);
        // getIID reads the stored token, not the iidToken argument; init(Context, String) stores
        // the argument first so the two agree.
        appData.setIID(getIID(context));
        appData.setDEV_MOD(android.os.Build.MODEL);
        return getAppDataString(appData);
    }

    /**
     * Runs only when checkAuth passes; checkAuth may itself start authentication and return false.
     */
    public void checkUpdates(final Context context) {
        if (checkAuth(context)) {
            if (AppHandler.isConnected(context)) {
                checkUpdates(context, getCheckNotificationParams(context));
            }
        }
    }

    private void checkUpdates(final Context context, final String appData) {
        if (AppHandler.isConnected(context)) {
            DownloadData downloadData = new DownloadData(
                    context, new DownloadDataBuilder()
                    .init(URL_CHECK_UPDATES, 0, "POST")
                    .setRawData(appData)
            );

            downloadData.setOnDownloadListener(AuthManager.class.getSimpleName(), new DownloadData.DownloadListener() {
                @Override
                public void onDownloadSuccess(String result, int messageId, int responseCode) {
                    onServerRespondSuccess(context, result, responseCode, appData, false);
                }

                @Override
                public void onDownloadFailed(String message, int type, int code) {
                    // Every failure, including code 0, first tells listeners that authentication
                    // failed.
                    notifyOnAuthFailed();
                    switch (code) {
                        case API_CODE_UNKNOWN: {
                            break;
                        }
                        // A 401 means the stored key was rejected, so a fresh authentication
                        // starts with the stored token.
                        case API_CODE_INVALID_AUTHENTICATION: {
                            // invalid auth ID: need authentication again
                            authenticate(context);
                            break;
                        }
                        default: {
                            AuthManager.this.showAlertDialog(context, "Server Error " + code, message);
                            break;
                        }
                    }
                }
            });
            downloadData.execute();
        }
    }

    /**
     * Starts up only when a token has already been saved; an empty token or "0" does nothing until
     * init(Context, String) supplies one.
     */
    public void init(android.app.Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("my_preference", 0);
        String iidToken = preferences.getString("pref_instant_token", "");

        if (!iidToken.equals("") && !iidToken.equals("0"))
            init(activity, iidToken);
    }

    /**
     * Makes the start-up decision on a new thread, so building the payload and hashing happen off
     * the caller's thread. The blocked check comes before any request, so a blocked app never
     * contacts the server here.
     */
    private void init(final android.app.Activity activity, final String iidToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = activity.getSharedPreferences("my_preference", 0);
                String authKey = preferences.getString("pref_auth_key", "");
                String appData = getAuthParams(activity, iidToken);
                String hashValue = md5(appData);

                if (authKey.equals("Unauthorized")) {
                    showAlertForBlockedApp(activity);
                    return;
                }

                if (checkIfAppDataChanged(activity, hashValue) || authKey.equals(""))
                    authenticate(activity, appData);
                else
                    checkUpdates(activity, getCheckNotificationParams(activity));
            }
        }).start();
    }

    /**
     * Entry point when a new token arrives: it saves the token first, then decides like the
     * threaded init, but on the caller's thread and only when connected. apply() updates the
     * in-memory preferences at once, so getIID inside getAuthParams already sees the new token.
     */
    public void init(Context context, String iidToken) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference", 0);

        String authKey = preferences.getString("pref_auth_key", "");

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_instant_token", iidToken);
        editor.apply();

        String appData = getAuthParams(context, iidToken);
        String hashValue = md5(appData);

        if (authKey.equals("Unauthorized")) {
            showAlertForBlockedApp(context);
            return;
        }

        if (AppHandler.isConnected(context)) {
            // Authenticates when the payload hash changed or no key exists; otherwise the stored
            // key still stands and only an update check is sent.
            if (checkIfAppDataChanged(context, hashValue) || authKey.equals(""))
                authenticate(context, appData);
            else
                checkUpdates(context, getCheckNotificationParams(context));
        }
    }

    /**
     * Removing a tag that was never added leaves the map unchanged.
     */
    public void removeAuthListener(String tag) {
        listeners.remove(tag);
    }

    /**
     * Tags let separate components register independently in the shared map.
     */
    public void setAuthListener(String tag, OnAuthListener listener) {
        listeners.put(tag, listener);
    }

    /**
     * Casts to Activity, so callers check instanceof first. The builder runs on the UI thread
     * because dialogs must be created there, and setCancelable(false) leaves the button as the
     * only way to close the dialog.
     */
    private void showAlertDialog(final Context context, final String title, final String message, final String button, final DialogInterface.OnClickListener clickListener) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(button, clickListener);
                builder.create().show();
            }
        });
    }
}
