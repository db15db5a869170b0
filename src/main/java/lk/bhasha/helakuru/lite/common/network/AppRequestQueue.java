/*
 * Holds one process-wide instance that lazily builds and starts two Volley request queues. The
 * plain queue uses a 1 MB disk cache in the app cache directory. The pinned queue builds its
 * connections with a TLSSocketFactory made from the newSslCert string and caches under a "volley"
 * subdirectory. Both network stacks pass every URL through ServerSetting::url first. The static
 * context is set by the first getInstance call and is read by both getters, so getInstance must
 * run before either queue is requested.
 */
package lk.bhasha.helakuru.lite.common.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import java.io.File;

public class AppRequestQueue {
    private static final String TAG = AppRequestQueue.class.getSimpleName();
    /**
     * Static and set only when the single instance is constructed, so the contexts passed to later
     * getInstance calls are ignored.
     */
    private static Context ctx;
    private static AppRequestQueue instance;
    private RequestQueue requestQueue;
    /**
     * Stays null until getPinnedRequestQueue succeeds; if setup throws, the getter returns null
     * and tries again on its next call.
     */
    private RequestQueue pinnedRequestQueue;

    /**
     * Passed unchanged to TLSSocketFactory when the pinned queue is built.
     */
    private String newSslCert = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d67333d6d73c20d000d21745b8d63e07a23fc741ee3230c9b06cfdf49fcb12980f2d3f8d4d010c820f177f622ee9b84879fb16834eadd7322593b707bfb9503fa94cc3402ae939ffd981ca1f163241da8026b9237a87201ee3ff209a3c95446f8775069040b4329316091008233ed2dd870f6f5d51146a0a69c54f017269cfd3934c6d04a0a31b827eb19ab9edc59ec537789f9a0834fb562e58c4090e06645bbc37dcf19f2868a856b092a35c9fbb8898081b241dab3085aeafb02e9e7a9dc1c0421ce202f0eae04ad2ef900eb4c14016f06f85424a64f7a430a0febf2ea3275a8e8b58b8adc319178463ed6f56fd83cb6034c474bee69ddbe1e4e5ca0c5f150203010001";

    private String oldCert = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c34dc9bd28ad54f3caf6e8c89b0e157316f1e7d2eda0e45dced8d276125f80a14741cfdb196ac42c99d3a7b12fe09e9bad3e83f28b85e048860ecc6497f8b17ee979e24946bb4ffed2d1c2a0773b2d7c2e29cca7c87967a852fc9f9cf0acc737221e81104b9fdd071b6134d3ddf44628f47919314cfe1fdcb35155a6cd89cbd39ea787729053d33ec26709557367c629d82abb4f6738115790976e6624c3dc8314b3fad7ce00aeee0b3575c64ec9490f093f43049883fc2e91ef4af22b422a932e9f0794d9b6bfc20f4180746e7893b73e0dd3491e42a43a7095eb4f63789360745f8f183989ee8383e8aa2b936a5beea0699367a2c91f4d600868410915abbd0203010001";

    private AppRequestQueue(Context context) {
        ctx = context;
        // The plain queue is built eagerly, so it is already started before the first request is
        // added.
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AppRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new AppRequestQueue(context);
        }
        return instance;
    }

    /**
     * Always uses the plain queue; requests that need the pinned connection must be added to
     * getPinnedRequestQueue() instead.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public RequestQueue getPinnedRequestQueue() {
        Context context = ctx.getApplicationContext();
        if (pinnedRequestQueue == null) {
            try {
                // The TLSSocketFactory constructor can throw, which is why this whole setup sits
                // inside the try block.
                HurlStack stack = new HurlStack(ServerSetting::url, new TLSSocketFactory(newSslCert));
                BasicNetwork network = new BasicNetwork(stack);
                Context applicationContext = context.getApplicationContext();

                // A separate subdirectory keeps this cache apart from the plain queue's cache,
                // which is stored directly in the cache directory.
                DiskBasedCache cache = new DiskBasedCache(new File(applicationContext.getCacheDir(), "volley"));
                RequestQueue queue = new RequestQueue(cache, network);
                queue.start();
                // Assigned only after start() succeeds, so a failure part way leaves the field
                // null rather than holding a half-built queue.
                pinnedRequestQueue = queue;
            } catch (Exception e) {
                Log.e(TAG, "Error in initializing request queue", e);
            }
        }
        return pinnedRequestQueue;
    }

    public RequestQueue getRequestQueue() {
        Context context = ctx;

        context = context.getApplicationContext();
        if (requestQueue == null) {
            // The 1024 * 1024 byte limit (1,048,576) bounds how much the plain queue can cache on
            // disk.
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024); // 1MB cap
            BasicNetwork network  = new BasicNetwork(new HurlStack(ServerSetting::url));

            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        return requestQueue;
    }
}
