/*
 * Robolectric tests of the app's network layer against the server that the TestSupport.Device rule
 * provides. The requests covered are Volley form posts and Gson posts through AppRequestQueue,
 * Retrofit calls on a client from ServiceGenerator, EncriptedStringRequest, and raw JSON posts
 * through DownloadData, together with their error paths. Each test sends a request, holds the
 * callback's reply or error in an AtomicReference so the lambda can pass it out, waits with await
 * until the holder is filled, and then checks the parsed content. Some checks read back state from
 * the server, such as the code issued for a number.
 */
package lk.bhasha.helakuru.lite.common.network;

import static lk.bhasha.helakuru.lite.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Tasks;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.preferences.StatusUpdateListener;
import app.ui.common.GenericCallback;
import lk.bhasha.helakuru.lite.TestSupport;
import lk.bhasha.helakuru.lite.api.model.DashBoardPreferenceData;
import lk.bhasha.helakuru.lite.api.model.ThemeList;
import lk.bhasha.sdk.model.DownloadDataBuilder;
import lk.bhasha.sdk.service.DownloadData;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();
    /**
     * Set anew before each test from the Robolectric application.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a three-part dot-separated token. The middle part is a JSON object with a
     * phone_number field, so +94771234567 gives {"phone_number":"+94771234567"}. The last part is
     * the literal sig.
     */
    private static String idToken(String phone) {
        String payload = "{\"phone_number\":\"" + phone + "\"}";
        // URL_SAFE, NO_WRAP and NO_PADDING give one line of base64url with no trailing equals
        // signs, the form token segments take.
        return "e30." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }

    @Test
    public void volleyFormPostOnThePinnedQueueReachesTheServer() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        // The number is sent in local form. The server then files its code under 94712345678, with
        // the leading 0 replaced by 94 and no plus sign.
        params.put("msisdn", "0712345678");
        VolleyPostRequest request = new VolleyPostRequest("https://app-server.example/api/1.0/verifyNumber",
                RequestHeaders.securedHeaders(context), params, reply::set, error -> { });
        // Turns off Volley's cache, so the reply has to come from the server.
        request.disableCache();
        AppRequestQueue.getInstance(context).getPinnedRequestQueue().add(request);
        await(() -> reply.get() != null);
        assertEquals(200, new JSONObject(reply.get()).getJSONObject("Status").getInt("code"));
        assertNotNull(device.server.codeFor("94712345678"));
    }

    @Test
    public void gsonPostsForTwoCategoriesGetEachTheirOwnThemes() {
        // Category 1 is asked for again after category 2, so the third reply must once more carry
        // category 1 and not the category of the reply before it.
        for (String category : new String[]{"1", "2", "1"}) {
            // A fresh holder for each round makes await wait for this round's reply, not the one
            // left over from the previous round.
            AtomicReference<ThemeList> reply = new AtomicReference<>();
            HashMap<String, String> params = new HashMap<>();
            params.put("cat_id", category);
            AppRequestQueue.getInstance(context).addToRequestQueue(new GsonPostRequest<>(
                    "https://keyboard.example/api/1.0/themes/v2", ThemeList.class,
                    RequestHeaders.securedHeaders(context), params, reply::set, error -> { }));
            await(() -> reply.get() != null);
            // The first theme's catId must equal the requested category read as an int, for
            // example "2" gives 2.
            assertEquals(Integer.parseInt(category), reply.get().getData().getThemes().get(0).getCatId());
        }
    }

    @Test
    public void retrofitCallsGoThroughTheBundledConverters() throws Exception {
        HelakuruClient client = ServiceGenerator.createService(context, HelakuruClient.class, true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("sync-type", "manual_sync");
        // Sends the request with a full URL, no query parameters and the manual_sync header.
        // execute() blocks until the body has been converted.
        DashBoardPreferenceData data = client.getSyncedUserPreferences(
                "https://service.example/api/1.0/userPreferencesSync/NewDashboard", new HashMap<>(), headers)
                .execute().body();
        assertEquals(200, data.getStatus().getCode());
        assertEquals("Have a nice day", data.getDashboardData().getDashboardTheme().getTitleEn());

        String page = client.getIpAddress().execute().body();
        // The server sees the request coming from the loopback address. The page text is also
        // passed as the assertion message, so a failure shows what came back.
        assertTrue(page, page.contains(": 127.0.0.1"));
        String country = client.getCountryFromIp("127.0.0.1").execute().body();
        assertEquals("Sri Lanka", new JSONObject(country).getString("countryname"));
    }

    @Test
    public void encryptedRequestReplyIsDecrypted() throws Exception {
        // The server subscribes the local form 0771234567, the token carries +94771234567, and the
        // reply gives phn as 94771234567. All three must refer to one subscriber.
        device.server.subscribe("0771234567");
        AtomicReference<String> reply = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get");
        params.put("user_token", idToken("+94771234567"));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("iid", "test");
        new EncriptedStringRequest(context, params, headers, "https://service.example/api/2.0/sync/statusUpdate")
                .request(new GenericCallback<String>() {
                    @Override
                    public void onSuccess(String payload) {
                        reply.set(payload);
                    }

                    // A failure event also fills the holder, so the wait ends. The text "event
                    // ..." then fails the JSON parse below and shows the event name.
                    @Override
                    public void onEvent(String eventName, String payload) {
                        reply.set("event " + eventName);
                    }
                });
        await(() -> reply.get() != null);
        JSONObject status = new JSONObject(reply.get());
        assertTrue(status.getBoolean("sts"));
        assertEquals("94771234567", status.getString("phn"));
    }

    @Test
    public void downloadDataPostsRawJson() {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Integer> failure = new AtomicReference<>();
        // The listener records either the body or the failure code, so each await below ends on
        // success or on failure.
        DownloadData.DownloadListener listener = new DownloadData.DownloadListener() {
            @Override
            public void onDownloadSuccess(String result, int messageId, int responseCode) {
                reply.set(result);
            }

            @Override
            public void onDownloadFailed(String message, int type, int code) {
                failure.set(code);
            }
        };
        DownloadData download = new DownloadData(context, new DownloadDataBuilder()
                .init("https://auth-api.example/api/core/2.1/auth/AppAuthentication", 0, "POST")
                .setRawData("{\"AppData\":{\"APP\":\"lk.bhasha.helakuru.lite\",\"DID\":\"d\",\"IID_TOKEN\":\"t\"}}"));
        download.setOnDownloadListener("test", listener);
        download.execute();
        await(() -> reply.get() != null || failure.get() != null);
        // If no reply came, the failure code becomes the assertion message.
        assertTrue(String.valueOf(failure.get()), reply.get() != null && reply.get().contains("AuthKey"));

        // The second request reuses the listener. failure is still null after the first request's
        // success, so the wait below ends only on this request's 401.
        download = new DownloadData(context, new DownloadDataBuilder()
                .init("https://auth-api.example/api/core/2.1/auth/CheckUpdates", 0, "POST").setRawData("{}"));
        download.setOnDownloadListener("test", listener);
        download.execute();
        await(() -> failure.get() != null);
        assertEquals(401, (int) failure.get());
    }

    @Test
    public void serverErrorsAndAnUnreachableServerReachTheErrorPaths() throws Exception {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // An endpoint the server does not know must reach the error callback with the HTTP status
        // attached.
        VolleyPostRequest request = new VolleyPostRequest("https://app-server.example/api/1.0/noSuchEndpoint",
                RequestHeaders.securedHeaders(context), new HashMap<>(), reply -> { }, error::set);
        AppRequestQueue.getInstance(context).addToRequestQueue(request);
        await(() -> error.get() != null);
        assertEquals(404, error.get().networkResponse.statusCode);

        int closedPort;
        // Binding to port 0 gets a free port. Closing the socket right away leaves a port that
        // nothing is listening on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the app.server system property at the closed port, so the sync below cannot
        // connect.
        System.setProperty("app.server", "http://127.0.0.1:" + closedPort);
        // The app's status sync reports the failure through its callback's event.
        String event = TestSupport.syncSubscription(context, null, "+94771234567", false);
        assertTrue(event, event.contains("ConnectException"));
        // A token that could not be fetched skips the status update.
        new StatusUpdateListener(context, Tasks.forException(new Exception("offline")), Tasks.forResult("iid"),
                "get", true, null).onComplete(Tasks.forException(new Exception("offline")));
    }
}
