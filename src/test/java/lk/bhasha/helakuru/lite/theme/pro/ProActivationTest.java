/*
 * Robolectric tests for buying and cancelling the pro subscription: ActivateThemePopup,
 * ThemesActivity, SubscriptionDetailActivity and WizardProActivationActivity each run against the
 * server held by the device rule. A test subscribes a number on that server, reads back the code
 * it issued with codeFor, and checks the screen's result code, the popup's state and the string
 * returned by e.c.b.c.a.M. Two helpers share the popup field: enterNumber opens a new popup and
 * submits a number, then submitCode types a code into the same input. setUp clears ThemeManager's
 * static fields before each test, so one test's theme cannot carry into the next.
 */
package lk.bhasha.helakuru.lite.theme.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.theme.ThemeManager;
import app.theme.ThemeSettings2;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

/** Buying the pro subscription with a phone number and the code the server sends to it. */
@RunWith(RobolectricTestRunner.class)
public class ProActivationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule; its server
     * field is where numbers are subscribed and codes are read.
     */
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();

    @Before
    public void setUp() {
        // ThemeManager keeps these in static fields, which outlive a single test in the same
        // process.
        ThemeManager.currentTheme = null;
        ThemeManager.lastSavedTime = 0;
    }

    /**
     * Set by enterNumber and read by submitCode and the tests, so enterNumber must run first.
     */
    private ActivateThemePopup popup;

    /** The popup up to the code entry for the number, or as far as it goes with it. */
    private void enterNumber(String phone) {
        popup = Robolectric.buildActivity(ActivateThemePopup.class,
                new Intent(context, ActivateThemePopup.class).putExtra("activation_type", 1)).setup().get();
        // Moves the popup from the package choice to the phone number prompt, where nextButton
        // submits the typed number.
        popup.findViewById(R.id.btn_activate_component_activate_theme_dialog).performClick();
        popup.phoneInput.setText(phone);
        popup.nextButton.performClick();
        // The code entry shows five seconds after the server accepts the number.
        advanceUntil(() -> popup.state != ActivateThemePopup.ActivationState.PROMPT_PHONE_NO
                || popup.progressBar.getVisibility() != android.view.View.VISIBLE);
    }

    /** Lets time pass on the screen, half a second a step, until the condition holds. */
    private static void advanceUntil(java.util.function.BooleanSupplier done) {
        // At most 300 steps of 500 ms, so 150 s of looper time and about 6 s of real sleep. If the
        // condition never holds, the loop just ends and the caller's assertions report the
        // failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Runs the main looper's posted and delayed work as if half a second had passed; the
            // 20 ms sleep gives work on other threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting the loop run on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The code goes into the same phoneInput field as the number. The helper waits for the
     * progress bar to hide, then returns the result code the popup set, RESULT_OK or
     * RESULT_CANCELED.
     */
    private int submitCode(String code) {
        popup.phoneInput.setText(code);
        popup.nextButton.performClick();
        TestSupport.await(() -> popup.progressBar.getVisibility() != android.view.View.VISIBLE);
        return shadowOf(popup).getResultCode();
    }

    @Test
    public void subscribedNumberWithTheRightCodeBecomesActiveAndStoreThemesApply() {
        // The prices show between the payment choice and the Activate button.
        ActivateThemePopup shown = Robolectric.buildActivity(ActivateThemePopup.class,
                new Intent(context, ActivateThemePopup.class).putExtra("activation_type", 1)).setup().visible().get();
        android.view.View root = shown.getWindow().getDecorView();
        // Measured at exactly 1080 px wide and at most 2000 px tall, then laid out, so getHeight
        // and getTop have real values to compare.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        assertTrue(shown.labelContainer.getHeight() > 0);
        // The Activate button's top must be no higher than the price labels' bottom, so the two
        // never overlap.
        assertTrue(shown.activateButton.getTop() >= shown.labelContainer.getBottom());

        device.server.subscribe("0771234567");
        enterNumber("0771234567");
        assertEquals(ActivateThemePopup.ActivationState.PROMPT_OTP, popup.state);
        popup.retryAllowed = true; // as a failed status poll for another number leaves it
        // The code comes from the server for that same number, so this is the right code.
        assertEquals(Activity.RESULT_OK, submitCode(device.server.codeFor("0771234567")));
        assertEquals("ACTIVE", e.c.b.c.a.M(context));
        assertEquals(ActivateThemePopup.ActivationState.COMPLETED, popup.state);

        // The first two arguments match the 2 and 11 passed to applyTheme; the same settings are
        // saved in the deactivation test.
        ThemeSettings2 store = new ThemeSettings2(2, 11, 0xffffffff, 0x66000000, 0xff1565c0, 0xff111111, null, false);
        lk.bhasha.helakuru.lite.theme.ThemesActivity themes =
                Robolectric.buildActivity(lk.bhasha.helakuru.lite.theme.ThemesActivity.class).setup().get();
        themes.applyTheme(2, 11, store);
        // No activity was started, so applying a store theme did not send the active user
        // elsewhere.
        assertNull(shadowOf(themes).getNextStartedActivity());
        // Cleared so the check reads through getTheme(context) rather than the field applyTheme
        // may have filled.
        ThemeManager.currentTheme = null;
        assertEquals(2, ThemeManager.getTheme(context).backgroundType);
    }

    @Test
    public void unsubscribedNumberOrWrongCodeIsRefusedAndTheDeviceStaysBasic() {
        enterNumber("0771234567");
        // 0771234567 was never subscribed in this test, so even the code the server gives for it
        // is refused.
        assertEquals(Activity.RESULT_CANCELED, submitCode(device.server.codeFor("0771234567")));
        assertNotEquals("ACTIVE", e.c.b.c.a.M(context));

        device.server.subscribe("0761234567");
        enterNumber("0761234567");
        String code = device.server.codeFor("0761234567");
        // Picks a code certain to be wrong: if the server's code is 000000 it sends 111111,
        // otherwise 000000.
        assertEquals(Activity.RESULT_CANCELED, submitCode(code.equals("000000") ? "111111" : "000000"));
        assertNotEquals("ACTIVE", e.c.b.c.a.M(context));
    }

    @Test
    public void aWrongCodeForA071NumberLeavesA077NumberTheCodeEntry() {
        enterNumber("0711234567");
        // The code is fed straight to onCodeReceived instead of being typed.
        popup.onCodeReceived("000000");
        // A refused code returns the popup to the phone prompt, where a second number can be
        // entered.
        TestSupport.await(() -> popup.state == ActivateThemePopup.ActivationState.PROMPT_PHONE_NO);
        popup.phoneInput.setText("0771234567");
        popup.nextButton.performClick();
        advanceUntil(() -> popup.state != ActivateThemePopup.ActivationState.PROMPT_PHONE_NO);
        assertEquals(ActivateThemePopup.ActivationState.PROMPT_OTP, popup.state);
    }

    @Test
    public void anotherProviderOrAnEmptyCodeIsRefusedBeforeAnyRequest() {
        enterNumber("0751234567");
        // A 075 number stays at the phone prompt.
        assertEquals(ActivateThemePopup.ActivationState.PROMPT_PHONE_NO, popup.state);
        // The server holds no code for the number, so no request reached it.
        assertNull(device.server.codeFor("0751234567"));
        assertEquals(context.getString(R.string.msg_invalid_service_provider),
                ((android.widget.TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        enterNumber("0771234567");
        popup.phoneInput.setText("");
        popup.nextButton.performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.msg_invalid_pin_empty),
                ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Closing the message and idling the looper runs the dismiss handling, after which the
        // popup is back at the phone prompt.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivateThemePopup.ActivationState.PROMPT_PHONE_NO, popup.state);
        assertNotEquals("ACTIVE", e.c.b.c.a.M(context));

        // Offline, the number is kept for another try once the message is closed.
        for (NetworkInfo network : context.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Every network the ConnectivityManager reports is marked disconnected, so the next
            // submission happens offline.
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        enterNumber("0771234567");
        // Both the input and the button stay visible, so the number can be sent again once the
        // message is closed.
        assertEquals(android.view.View.VISIBLE, popup.nextButton.getVisibility());
        assertEquals(android.view.View.VISIBLE, popup.phoneInput.getVisibility());
    }

    @Test
    public void deactivationStoresDeactivatedAndBringsBackTheDefaultTheme() {
        device.server.subscribe("0771234567");
        enterNumber("0771234567");
        submitCode(device.server.codeFor("0771234567"));
        // A store theme is saved while the subscription is active, so a return to the default
        // theme can be seen afterwards.
        ThemeManager.saveTheme(context, new ThemeSettings2(2, 11, 0xffffffff, 0x66000000, 0xff1565c0, 0xff111111, null, false), null);

        SubscriptionDetailActivity details = Robolectric.buildActivity(SubscriptionDetailActivity.class).setup().get();
        // The button is enabled only later, so the test waits before clicking it.
        TestSupport.await(() -> details.deactivateButton.isEnabled());
        details.deactivateButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "DEACTIVATED".equals(e.c.b.c.a.M(context)));
        ThemeManager.currentTheme = null;
        // After deactivation, the theme read afresh has the default theme's shadow colour, not the
        // store theme's.
        assertEquals(ThemeManager.getDefaultTheme().shadowColor, ThemeManager.getTheme(context).shadowColor);
    }

    @Test
    public void wizardActivationSendsACodeToTheSignedInUsersNumberAndActivatesWithIt() {
        // With false, the sync leaves the number unsubscribed, and the stored status starts as
        // DEACTIVATED.
        assertEquals("DEACTIVATED", TestSupport.syncSubscription(context, device.server, "+94771234567", false));
        device.server.subscribe("+94771234567");
        WizardProActivationActivity activation = Robolectric.buildActivity(WizardProActivationActivity.class,
                new Intent(context, WizardProActivationActivity.class).putExtra("verified_phone", "+94771234567")).setup().get();
        // The screen requests a code for the verified_phone number by itself; the test waits until
        // the code entry shows.
        advanceUntil(() -> activation.otpContainer.getVisibility() == android.view.View.VISIBLE);
        activation.otpInput.setText(device.server.codeFor("+94771234567"));
        activation.findViewById(R.id.btn_otp).performClick();
        // RESULT_OK is set only after the server accepts the code, so the test polls for it.
        TestSupport.await(() -> shadowOf(activation).getResultCode() == Activity.RESULT_OK);
        assertEquals("ACTIVE", e.c.b.c.a.M(context));
    }
}
