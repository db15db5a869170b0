/*
 * Base for Volley requests that cache responses for fixed times, ignoring what the server's
 * headers ask. overrideCache first builds a Cache.Entry from the Date, Cache-Control, Expires,
 * Last-Modified and ETag headers. It then overwrites the data, both expiry times, the server date,
 * Last-Modified and the headers with values taken from getCacheExpiryTIme and
 * getCacheBackgroundRefreshedTime. Subclasses can override those two methods to change the
 * lifetimes. The header-derived expiry times never reach the returned entry; ETag and
 * allResponseHeaders survive only when the header pass completes.
 */
package lk.bhasha.helakuru.lite.common.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public abstract class CacheRequest<T> extends Request<T> {

    public CacheRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public Cache.Entry overrideCache(NetworkResponse response) {
        long now = System.currentTimeMillis();

        final Map<String, String> headers    = response.headers;
        long                      serverDate = 0;
        long                      lastModified = 0;
        long serverExpires   = 0;
        long softExpire      = 0;
        long finalExpire     = 0;
        long maxAge          = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl   = false;
        boolean mustRevalidate    = false;

        Cache.Entry cacheEntry = null;

        // The labelled block lets a no-cache or no-store token jump straight past entry creation,
        // leaving cacheEntry null.
        parse:
        if (headers != null) {
            String headerValue;

            headerValue = headers.get("Date");
            if (headerValue != null) {
                serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            headerValue = headers.get("Cache-Control");
            if (headerValue != null) {
                hasCacheControl = true;
                // Each comma-separated directive is trimmed before matching; for example "public,
                // max-age=600" gives maxAge 600.
                String[] tokens = headerValue.split(",", 0);
                for (String token : tokens) {
                    token = token.trim();
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        // Not cacheable by the headers; an empty entry is used below
                        break parse;
                    } else if (token.startsWith("max-age=")) {
                        try {
                            // substring(8) drops the "max-age=" prefix; a malformed number leaves
                            // maxAge at 0.
                            maxAge = Long.parseLong(token.substring(8));
                        } catch (Exception e) {
                        }
                    } else if (token.startsWith("stale-while-revalidate=")) {
                        try {
                            // 23 is the length of "stale-while-revalidate=".
                            staleWhileRevalidate = Long.parseLong(token.substring(23));
                        } catch (Exception e) {
                        }
                    } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                        mustRevalidate = true;
                    }
                }
            }

            headerValue = headers.get("Expires");
            if (headerValue != null) {
                serverExpires = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            headerValue = headers.get("Last-Modified");
            if (headerValue != null) {
                lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            // headerValue now holds the ETag, which becomes cacheEntry.etag below.
            headerValue = headers.get("ETag");

            if (hasCacheControl) {
                // Example: max-age=600 and stale-while-revalidate=60 without must-revalidate give
                // softExpire now+600,000 and finalExpire now+660,000; both are replaced later.
                softExpire = now + maxAge * 1000;
                finalExpire = mustRevalidate
                        ? softExpire
                        : softExpire + staleWhileRevalidate * 1000;
            } else if (serverDate > 0 && serverExpires >= serverDate) {
                // The server's Expires-minus-Date span is added to the local clock, so skew
                // between the two clocks does not matter.
                softExpire = now + (serverExpires - serverDate);
                finalExpire = softExpire;
            }

            cacheEntry = new Cache.Entry();
            cacheEntry.data = response.data;
            cacheEntry.etag = headerValue;
            cacheEntry.softTtl = softExpire;
            cacheEntry.ttl = finalExpire;
            cacheEntry.serverDate = serverDate;
            cacheEntry.lastModified = lastModified;
            cacheEntry.responseHeaders = headers;
            cacheEntry.allResponseHeaders = response.allHeaders;
        }

        // Reached when headers are null or no-cache/no-store was seen, so even those responses are
        // cached with the fixed times below.
        if (cacheEntry == null) {
            cacheEntry = new Cache.Entry();
        }


        // Get the cache expiry time plus the background refresh time we specified
        final long cacheExpiryTime = getCacheExpiryTIme();
        final long cacheBackgroundRefreshTime = getCacheBackgroundRefreshedTime();

        final long nowMillis = System.currentTimeMillis();

          // The time when we need to try to refresh our cache data
            final long cacheBackgroundRefreshTimeMillis = nowMillis + cacheBackgroundRefreshTime;

            // The time when the cache data will complete expire (and we have to make sure we refresh by then)
            final long cacheEndOfLifeTimeMillis = nowMillis + cacheExpiryTime;

            cacheEntry.data = response.data;
            // With the default methods, softTtl is now+300,000 and ttl is now+1,800,000. In
            // between, Volley returns the cached data and refreshes it in the background; after
            // ttl it must go to the network.
            cacheEntry.softTtl = cacheBackgroundRefreshTimeMillis;
            cacheEntry.ttl = cacheEndOfLifeTimeMillis;

            // Re-read here so that an entry created on the empty path still gets Date and
            // Last-Modified.
            String date = response.headers.get("Date");
            if (date != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(date);
            }

            String lastModifiedValue = response.headers.get("Last-Modified");
            if (lastModifiedValue != null) {
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModifiedValue);
            }

            // allResponseHeaders is not set here, so it stays null on the empty-entry path.
            cacheEntry.responseHeaders = response.headers;

            return cacheEntry;
    }

    /**
     * Time in milliseconds after which the cached entry expires.
     */
    public long getCacheExpiryTIme ()    {
        // 30 × 60 × 1000 = 1,800,000 ms; this becomes the entry's hard expiry, ttl.
        return 30 /* mins */ * 60 /* sec */ * 1000 /* millis */;
    }

    /**
     * Time in milliseconds after which the cached entry should be refreshed from the server.
     */
    public long getCacheBackgroundRefreshedTime() {
        // 5 × 60 × 1000 = 300,000 ms. Keeping it below getCacheExpiryTIme leaves a window where
        // stale data is served while a refresh runs.
        return 5 /* mins */ * 60 /* sec */ * 1000 /* millis */;
    }
}
