/*
 * Robolectric tests of the sign-in flows: Google sign-in through FirebaseLoginActivity, phone
 * verification through FirebasePhoneAuthDialogActivity and its ConfirmationCodeFragment, the
 * LoginActivity flow that leads from one to the other, and sign-out from the dashboard menu. The
 * TestSupport.Device rule prepares the device for each test, and its server field lets a test mark
 * a number as subscribed before signing in. Screens are driven with the TestSupport helpers
 * signInWithGoogle, requestCode, sentCode and signIn. Results are read from activity shadows and
 * from the current FirebaseAuth user, and asynchronous steps are waited out with await or by
 * idling the main looper.
 */
package lk.bhasha.helakuru.lite.auth;

import android.content.Context;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowAlertDialog;

import app.dashboard.MenuItemType;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

import static lk.bhasha.helakuru.lite.TestSupport.await;
import static lk.bhasha.helakuru.lite.TestSupport.requestCode;
import static lk.bhasha.helakuru.lite.TestSupport.sentCode;
import static lk.bhasha.helakuru.lite.TestSupport.signInWithGoogle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import app.auth.login.ConfirmationCodeFragment;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * JUnit applies a rule only when its field is public, so the device setup runs around every
     * test here.
     */
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();

    @Test
    public void googleSignInGivesAFirebaseUserAndResultOk() {
        // The assertions that follow expect the sign-in to be complete by the time the helper
        // hands back the activity it drove.
        FirebaseLoginActivity activity = signInWithGoogle("nimal@example.com");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertNotNull(user);
        assertEquals("nimal@example.com", user.getEmail());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void googleSignInWithoutAnAccountSignsNobodyIn() {
        // setup() runs the activity through its start, and the test then takes the first screen it
        // started for a result, which is the account chooser.
        FirebaseLoginActivity activity = Robolectric.buildActivity(FirebaseLoginActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Returning RESULT_CANCELED with no data intent is what the activity sees when the chooser
        // is closed without an account.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // The activity finishes after it handles the result, so the checks wait for isFinishing
        // rather than read the result at once.
        await(activity::isFinishing);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * The dialog activity is built with both verify_only and pro_activation set. It is returned as
     * a FirebasePhoneAuthActivity, so it must be a subtype of that class.
     */
    private static FirebasePhoneAuthActivity phoneScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirebasePhoneAuthDialogActivity.class)
                .putExtra("verify_only", true).putExtra("pro_activation", true);
        return Robolectric.buildActivity(FirebasePhoneAuthDialogActivity.class, intent).setup().get();
    }

    @Test
    public void phoneVerifiedWithTheIssuedCodeIsLinkedAndReturned() {
        signInWithGoogle("kamal@example.com");
        // Clears the log entries recorded so far, so only output from the phone flow follows.
        ShadowLog.clear();
        FirebasePhoneAuthActivity activity = phoneScreen();
        // The number is typed in local form. The code is then looked up under the international
        // form, because the flow turns 0771234567 into +94771234567, which is also the phone_no
        // extra checked below.
        ConfirmationCodeFragment fragment = requestCode(activity, "0771234567");
        fragment.codeInput.setText(sentCode("+94771234567"));
        assertTrue(fragment.submitButton.isEnabled());
        fragment.submitButton.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("+94771234567", shadowOf(activity).getResultIntent().getStringExtra("phone_no"));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("kamal@example.com", user.getEmail());
        assertEquals("+94771234567", user.getPhoneNumber());
    }

    @Test
    public void wrongOrEmptyCodeIsRefused() {
        signInWithGoogle("sunil@example.com");
        ShadowLog.clear();
        FirebasePhoneAuthActivity activity = phoneScreen();
        ConfirmationCodeFragment fragment = requestCode(activity, "0771234567");
        // Picks a code that cannot match the issued one. If the server issued 000000, the test
        // types 111111; otherwise it types 000000.
        String wrong = sentCode("+94771234567").equals("000000") ? "111111" : "000000";
        fragment.codeInput.setText(wrong);
        fragment.submitButton.performClick();
        // A refused code shows up as an error on the input field, not as a finished activity, so
        // the wait is on getError.
        await(() -> fragment.codeInput.getError() != null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertTrue(!activity.isFinishing());

        // With an empty field the submit button is disabled, so verifyCode is called directly to
        // reach the empty-code check and its message.
        fragment.codeInput.setText("");
        assertTrue(!fragment.submitButton.isEnabled());
        fragment.verifyCode();
        assertEquals(activity.getString(R.string.msg_invalid_pin_empty), fragment.codeInput.getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
    }

    @Test
    public void unsubscribedUserIsSentToPhoneVerificationAndCancellingSignsOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Here the sign-in runs inside LoginActivity. The helper returns the next screen that
        // LoginActivity started for a result, which the test expects to be the phone verification
        // dialog.
        ShadowActivity.IntentForResult verify = signInWithGoogle(login, "ruwan@example.com");
        assertEquals(FirebasePhoneAuthDialogActivity.class.getName(), verify.intent.getComponent().getClassName());
        HelakuruUser stored = e.c.b.c.a.getUser(login);
        assertEquals("ruwan@example.com", stored.getEmail());

        // Cancelling the verification has to undo the Google sign-in and close the login screen.
        shadowOf(login).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        // Runs the work the result handler posted to the main thread before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void subscribedNumberVerifiedAfterSignInComesBackOk() {
        // The number is subscribed before sign-in, so the phone step finds an active subscription.
        device.server.subscribe("+94771234567");
        LoginActivity login = TestSupport.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                "dilan@example.com", "0771234567");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("+94771234567", e.c.b.c.a.getUser(login).getPhone());
    }

    @Test
    public void signOutFromTheDashboardLeavesNoUserNorSubscription() {
        Context context = RuntimeEnvironment.getApplication();
        signInWithGoogle("amara@example.com");
        e.c.b.c.a.N0(context, "ACTIVE");
        HelakuruLiteDashboard dashboard = Robolectric.buildActivity(HelakuruLiteDashboard.class).setup().get();
        // Clicks every menu entry whose action is LOGIN_CHANGE. The click opens a confirmation
        // dialog, and its positive button confirms the sign-out.
        for (int i = 0; i < dashboard.menuAdapter.items.size(); i++) {
            if (dashboard.menuAdapter.items.get(i).action == MenuItemType.LOGIN_CHANGE) {
                dashboard.menuAdapter.itemClickHandler.onItemClick(i, dashboard.menuAdapter.items.get(i));
            }
        }
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the sign-out work queued on the main looper finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(e.c.b.c.a.getUser(context));
        assertEquals("", e.c.b.c.a.M(context));
    }
}
