/*
 * Robolectric tests for WizardActivity and the screens it leads to. setUp prepares the device,
 * clears the static activationPending flag, and registers this app's keyboard service as both
 * enabled and the default input method. Each test then drives the wizard's radio buttons and next
 * button and checks which activity it starts next. Tests that need the server start a LocalServer
 * and stop it in a finally block, so a failed assertion cannot leave it running.
 */
package lk.bhasha.helakuru.lite.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import localserver.LocalServer;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.auth.LoginActivity;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

/** The setup wizard, with this keyboard enabled and chosen in the system settings. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setUpDevice(context);
        // Static, so it would carry over from another test as it does within one process.
        WizardActivity.activationPending = false;
        // The service class named here, in this app's package, is listed as the only enabled input
        // method, and its id becomes DEFAULT_INPUT_METHOD below.
        InputMethodInfo keyboard = new InputMethodInfo(context.getPackageName(),
                "lk.bhasha.helakuru.lite.keyboard.KeyboardService", "Keyboard", null);
        shadowOf(context.getSystemService(InputMethodManager.class))
                .setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
    }

    /**
     * Clicks next and idles the main looper so work posted by the click runs. It then returns the
     * class name of the activity started next, and throws NullPointerException if none was
     * started.
     */
    private static String next(WizardActivity wizard) {
        wizard.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(wizard).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void basicPackageFinishesToTheDashboard() {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        // With the keyboard enabled and chosen in setUp, the wizard opens at step 3, which shows
        // two feature pages and the package choice.
        assertEquals(3, wizard.step);
        assertEquals(2, wizard.featurePager.getAdapter().getCount());
        assertEquals("Choose a package", wizard.customizeTitleText.getText().toString());
        wizard.basicRadio.setChecked(true);
        assertEquals(HelakuruLiteDashboard.class.getName(), next(wizard));
        // Finishing with the basic package stores firstTime as false.
        assertFalse(context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("firstTime", true));
    }

    private static void assertCancelled(Timer timer) {
        try {
            // Timer.schedule throws IllegalStateException once a timer is cancelled or its thread
            // has ended; otherwise the empty task is accepted and fail is reached.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("still running");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void pollingStartedAgainReplacesItsTimerAndEndsWithTheScreen() {
        ActivityController<WizardActivity> controller = Robolectric.buildActivity(WizardActivity.class).setup();
        // A new intent restarts polling and puts a Timer in the static pollTimer.
        controller.newIntent(new Intent(context, WizardActivity.class));
        Timer first = WizardActivity.pollTimer;
        controller.newIntent(new Intent(context, WizardActivity.class));
        // The second new intent cancelled the first timer instead of leaving two running.
        assertCancelled(first);
        controller.destroy();
        // Destroying the screen cancels whichever timer was current.
        assertCancelled(WizardActivity.pollTimer);
    }

    @Test
    public void proPackageForANewNumberGoesThroughSignInToProActivation() throws Exception {
        LocalServer server = new LocalServer().start();
        try {
            WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
            wizard.proRadio.setChecked(true);
            wizard.nextButton.performClick();
            ShadowActivity.IntentForResult login = shadowOf(wizard).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            LoginActivity signedIn = TestSupport.signIn(login.intent, "nuwan@example.com", "0711234567");
            // Passes the login screen's own result code and intent back to the wizard, as the
            // system would when LoginActivity finishes.
            shadowOf(wizard).receiveResult(login.intent, shadowOf(signedIn).getResultCode(), shadowOf(signedIn).getResultIntent());
            Intent activation = shadowOf(wizard).getNextStartedActivityForResult().intent;
            assertEquals(WizardProActivationActivity.class.getName(), activation.getComponent().getClassName());
            // The number signed in as 0711234567 reaches the activation screen in international
            // form: the leading 0 is replaced by +94, giving +94711234567.
            assertEquals("+94711234567", activation.getStringExtra("verified_phone"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void deepLinkLandsOnThePackageChoice() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/pro"));
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent wizardIntent = shadowOf(deepLink).getNextStartedActivity();
        assertTrue(wizardIntent.getBooleanExtra("isFromDeepLink", false));
        // The wizard is only created, and that alone starts LoginActivity for a deep-link intent.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, wizardIntent).create().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void basicPackageForASubscriberDowngradesOnTheServer() throws Exception {
        LocalServer server = new LocalServer().start();
        try {
            assertEquals("ACTIVE", TestSupport.syncSubscription(context, server, "+94771234567", true));
            WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
            // For a number already ACTIVE, the wizard opens with basic selected.
            assertTrue(wizard.basicRadio.isChecked());
            wizard.nextButton.performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.await(() -> "DEACTIVATED".equals(e.c.b.c.a.M(context)));
        } finally {
            server.stop();
        }
    }
}
