package lk.bhasha.helakuru.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import app.auth.login.ConfirmationCodeFragment;
import app.ui.common.GenericCallback;
import localserver.LocalServer;
import lk.bhasha.helakuru.lite.auth.FirebaseLoginActivity;
import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthActivity;
import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthDialogActivity;
import lk.bhasha.helakuru.lite.auth.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Sets up the device's network and waits for replies that background threads post to the main looper. */
public final class TestSupport {
    /**
     * This class only has static helpers and cannot be instantiated.
     */
    private TestSupport() {
    }

    /**
     * A device as a phone has it: an Android id and a connected Wi-Fi network, named as a device
     * names it, and nobody signed in.
     */
    public static void setUpDevice(Context context) {
        // Signing out first stops a sign-in left from an earlier test from carrying over.
        FirebaseAuth.getInstance().signOut();
        // A fixed Android id makes every run look like the same device.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f2a3b4c5d6e7f");
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // Clearing first leaves the Wi-Fi network as the only one.
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(1), wifi);
        connectivity.setActiveNetworkInfo(wifi);
        // mTypeName is set by reflection so that getTypeName reports "WIFI" or "MOBILE", as a
        // device does.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Each test on a device set up as setUpDevice does, with the local server running for it. */
    public static class Device extends ExternalResource {
        public LocalServer server;

        @Override
        protected void before() throws Exception {
            // Each test gets its own server, started before the device setup and stopped in after.
            server = new LocalServer().start();
            setUpDevice(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Signs in with a phone number verified through the sign-in stand-in and runs the app's status
     * sync; the local server says the number is subscribed only when the test asked it to.
     */
    public static String syncSubscription(Context context, LocalServer server, String phone, boolean subscribed) {
        // A one-element array lets the callback hand the id back to this method.
        final String[] verification = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        verification[0] = verificationId;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException exception) {
                    }
                });
        // Only onCodeSent is handled. A failed verification ends in await's timeout.
        await(() -> verification[0] != null);
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verification[0], sentCode(phone)));
        await(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // The subscription is registered after sign-in and before the sync, so the sync sees it.
        if (subscribed) {
            server.subscribe(phone);
        }
        final String[] status = new String[1];
        // status takes whichever reply arrives, either the payload or the event name. A null event
        // name becomes "null", so the wait still ends.
        e.c.b.c.a.k1(context, "get", true, new GenericCallback<String>() {
            @Override
            public void onSuccess(String payload) {
                status[0] = payload;
            }

            @Override
            public void onEvent(String eventName, String payload) {
                status[0] = String.valueOf(eventName);
            }
        });
        await(() -> status[0] != null);
        return status[0];
    }

    /** The last code the sign-in stand-in sent by SMS to the number. */
    public static String sentCode(String phone) {
        String code = null;
        // The last matching log line wins, so a resent code replaces an earlier one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuth")) {
            if (item.msg.startsWith("SMS to " + phone)) {
                // This keeps the six digits after ": ". If the pattern does not match, the whole
                // message is returned unchanged.
                code = item.msg.replaceAll(".*: (\\d{6}) .*", "$1");
            }
        }
        // The result is null when no SMS to the number was logged.
        return code;
    }

    /** Signs in on the app's sign-in screen with the account that the Google sign-in screen returns. */
    public static FirebaseLoginActivity signInWithGoogle(String email) {
        FirebaseLoginActivity activity = Robolectric.buildActivity(FirebaseLoginActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // sub comes from the email's hashCode, so the same email always gives the same id.
        String claims = "{\"sub\":\"" + email.hashCode() + "\",\"email\":\"" + email + "\",\"name\":\"Nimal\"}";
        // The claims are URL-safe Base64 without padding or line breaks, which is the form token
        // segments take.
        String idToken = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        GoogleSignInAccount account = GoogleSignInAccount.zaa(String.valueOf(email.hashCode()), idToken, email,
                "Nimal", "Nimal", null, null, Long.MAX_VALUE / 1000, "obfuscated", new HashSet<>());
        // The account goes back to the sign-in screen as a successful Google sign-in result under
        // "googleSignInAccount".
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        await(activity::isFinishing);
        return activity;
    }

    /** Asks the phone screen for a code for the number; returns the code entry it shows. */
    public static ConfirmationCodeFragment requestCode(FirebasePhoneAuthActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.phone_number)).setText(number);
        activity.findViewById(R.id.send_code).performClick();
        // Idling lets the send-code work and the fragment change run before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ConfirmationCodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Signs in with Google from the sign-in screen LoginActivity opens; returns the phone
     * verification it asks for next.
     */
    public static ShadowActivity.IntentForResult signInWithGoogle(LoginActivity login, String email) {
        ShadowActivity.IntentForResult firebaseLogin = shadowOf(login).getNextStartedActivityForResult();
        // LoginActivity must open FirebaseLoginActivity first; otherwise the flow below does not
        // apply.
        assertEquals(FirebaseLoginActivity.class.getName(), firebaseLogin.intent.getComponent().getClassName());
        signInWithGoogle(email);
        // Success is reported to LoginActivity with an empty intent.
        shadowOf(login).receiveResult(firebaseLogin.intent, Activity.RESULT_OK, new Intent());
        // This waits until LoginActivity asks for the next step, the phone verification.
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /**
     * Goes through LoginActivity as a new user does: Google sign-in, then the number verified with
     * the code sent to it. Returns the activity once it has finished.
     */
    public static LoginActivity signIn(Intent loginIntent, String email, String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ShadowActivity.IntentForResult verify = signInWithGoogle(login, email);
        // The dialog variant is built from the intent LoginActivity started.
        FirebasePhoneAuthActivity phone = Robolectric.buildActivity(FirebasePhoneAuthDialogActivity.class, verify.intent).setup().get();
        ConfirmationCodeFragment fragment = requestCode(phone, number);
        // The number is in local form with a leading 0, and the SMS is logged under "+94" plus the
        // rest. For example, "0771234567" becomes "+94771234567".
        fragment.codeInput.setText(sentCode("+94" + number.substring(1)));
        fragment.submitButton.performClick();
        await(phone::isFinishing);
        // The phone screen's result is passed back to LoginActivity, as the system would pass it.
        shadowOf(login).receiveResult(verify.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        await(login::isFinishing);
        return login;
    }

    public static void await(BooleanSupplier done) {
        // There is a 15-second real-time limit, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs what background threads have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
        // A final idle runs work that was posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
