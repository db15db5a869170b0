/*
 * Creates the app's FirebaseMessagingService before each test and calls its onNewToken and
 * onMessageReceived directly with hand-built RemoteMessage data. The token tests wait until
 * pref_auth_key in the my_preference shared preferences is filled, then check its value. The
 * message tests check the subscription value that syncing stores, or the notifications posted,
 * through the NotificationManager shadow. profileMessage builds every message. Leaving out its
 * parameters gives an incomplete message that must post nothing.
 */
package lk.bhasha.helakuru.lite.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

/** Push messages and the registration token, as the messaging service receives them. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences auth = context.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();
    private FirebaseMessagingService service;

    @Before
    public void setUp() {
        // create() runs the service's onCreate, so the service is ready before its callbacks are
        // called.
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
    }

    /**
     * Builds sync-topic data that names a profile activity and a title. The optional parameters
     * JSON decides the message type and whether it syncs.
     */
    private static RemoteMessage profileMessage(String parameters) {
        Bundle data = new Bundle();
        data.putString("from", "/topics/lk.bhasha.helakuru.lite.sync");
        data.putString("activity", "lk.bhasha.helakuru.activity.ProfileActivity");
        if (parameters != null) {
            data.putString("parameters", parameters);
        }
        data.putString("title", "Your themes are ready");
        return new RemoteMessage(data);
    }

    private Notification[] notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().toArray(new Notification[0]);
    }

    @Test
    public void newTokenAuthenticatesWithTheServer() {
        // A network that went away leaves no info behind; the connected one still counts.
        shadowOf(context.getSystemService(ConnectivityManager.class)).addNetwork(ShadowNetwork.newInstance(0), null);
        // The key is filled in asynchronously once the server replies, so the test waits until it
        // is no longer empty.
        service.onNewToken("token-1");
        TestSupport.await(() -> !auth.getString("pref_auth_key", "").isEmpty());
        // A granted key is 36 characters of lowercase hex digits and hyphens, the textual form of
        // a UUID.
        assertTrue(auth.getString("pref_auth_key", "").matches("[0-9a-f-]{36}"));
    }

    @Test
    public void refusedAuthenticationIsStored() {
        // Blocks the given id on the server before the token arrives. The refusal text
        // Unauthorized is then what gets stored as the key.
        device.server.block("5e1f2a3b4c5d6e7f");
        service.onNewToken("token-2");
        TestSupport.await(() -> !auth.getString("pref_auth_key", "").isEmpty());
        assertEquals("Unauthorized", auth.getString("pref_auth_key", ""));
    }

    @Test
    public void backgroundSyncMessageFetchesTheSubscriptionStatus() {
        // Before the number is subscribed, a sync reports DEACTIVATED. This shows that the ACTIVE
        // value below comes from the message.
        assertEquals("DEACTIVATED", TestSupport.syncSubscription(context, device.server, "+94711234567", false));
        device.server.subscribe("+94711234567");
        // A silent message with bg_sync set must fetch the status in the background and post
        // nothing.
        service.onMessageReceived(profileMessage("{\"type\":\"silent\",\"sync\":true,\"bg_sync\":true}"));
        TestSupport.await(() -> "ACTIVE".equals(e.c.b.c.a.M(context)));
        assertEquals(0, notifications().length);
    }

    @Test
    public void normalMessagePostsANotificationThatOpensTheDashboardAndIncompleteOnesAreIgnored() {
        // With no parameters the message is ignored and posts no notification.
        service.onMessageReceived(profileMessage(null));
        assertEquals(0, notifications().length);

        service.onMessageReceived(profileMessage("{\"type\":\"Normal\",\"sync\":false,\"bg_sync\":false}"));
        Notification[] posted = notifications();
        assertEquals(1, posted.length);
        assertEquals("Your themes are ready", posted[0].extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the dashboard, even though the message data names a
        // profile activity.
        assertEquals(HelakuruLiteDashboard.class.getName(),
                shadowOf(posted[0].contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
