package lk.bhasha.helakuru.lite.common.network;

import e.a.b.a;
import e.a.b.i_2;
import e.a.b.j_2;
import e.a.b.l_2;

import java.util.Map;

public abstract class CacheRequest<T> extends j_2<T> {

    public CacheRequest(int method, String url, l_2.a listener) {
        super(method, url, listener);
    }

    public a.a_2 overrideCache(i_2 response) {
        long now = System.currentTimeMillis();

        final Map<String, String> headers    = response.b;
        long                      serverDate = 0;
        long                      lastModified = 0;
        long serverExpires   = 0;
        long softExpire      = 0;
        long finalExpire     = 0;
        long maxAge          = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl   = false;
        boolean mustRevalidate    = false;

        a.a_2 cacheEntry = null;

        parse:
        if (headers != null) {
            String headerValue;

            headerValue = headers.get("Date");
            if (headerValue != null) {
                serverDate = d.t.z.a.D(headerValue);
            }

            headerValue = headers.get("Cache-Control");
            if (headerValue != null) {
                hasCacheControl = true;
                String[] tokens = headerValue.split(",", 0);
                for (String token : tokens) {
                    token = token.trim();
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        // Not cacheable by the headers; an empty entry is used below
                        break parse;
                    } else if (token.startsWith("max-age=")) {
                        try {
                            maxAge = Long.parseLong(token.substring(8));
                        } catch (Exception e) {
                        }
                    } else if (token.startsWith("stale-while-revalidate=")) {
                        try {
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
                serverExpires = d.t.z.a.D(headerValue);
            }

            headerValue = headers.get("Last-Modified");
            if (headerValue != null) {
                lastModified = d.t.z.a.D(headerValue);
            }

            headerValue = headers.get("ETag");

            if (hasCacheControl) {
                softExpire = now + maxAge * 1000;
                finalExpire = mustRevalidate
                        ? softExpire
                        : softExpire + staleWhileRevalidate * 1000;
            } else if (serverDate > 0 && serverExpires >= serverDate) {
                softExpire = now + (serverExpires - serverDate);
                finalExpire = softExpire;
            }

            cacheEntry = new a.a_2();
            cacheEntry.a = response.a;
            cacheEntry.b = headerValue;
            cacheEntry.f = softExpire;
            cacheEntry.e = finalExpire;
            cacheEntry.c = serverDate;
            cacheEntry.d = lastModified;
            cacheEntry.g = headers;
            cacheEntry.h = response.c;
        }

        if (cacheEntry == null) {
            cacheEntry = new a.a_2();
        }


        // Get the cache expiry time plus the background refresh time we specified
        final long cacheExpiryTime = getCacheExpiryTIme();
        final long cacheBackgroundRefreshTime = getCacheBackgroundRefreshedTime();

        final long nowMillis = System.currentTimeMillis();

          // The time when we need to try to refresh our cache data
            final long cacheBackgroundRefreshTimeMillis = nowMillis + cacheBackgroundRefreshTime;

            // The time when the cache data will complete expire (and we have to make sure we refresh by then)
            final long cacheEndOfLifeTimeMillis = nowMillis + cacheExpiryTime;

            cacheEntry.a = response.a;
            cacheEntry.f = cacheBackgroundRefreshTimeMillis;
            cacheEntry.e = cacheEndOfLifeTimeMillis;

            String date = response.b.get("Date");
            if (date != null) {
                cacheEntry.c = d.t.z.a.D(date);
            }

            String lastModifiedValue = response.b.get("Last-Modified");
            if (lastModifiedValue != null) {
                cacheEntry.d = d.t.z.a.D(lastModifiedValue);
            }

            cacheEntry.g = response.b;

            return cacheEntry;
    }

    /**
     * Time in milliseconds after which the cached entry expires.
     */
    public long getCacheExpiryTIme ()    {
        return 30 /* mins */ * 60 /* sec */ * 1000 /* millis */;
    }

    /**
     * Time in milliseconds after which the cached entry should be refreshed from the server.
     */
    public long getCacheBackgroundRefreshedTime() {
        return 5 /* mins */ * 60 /* sec */ * 1000 /* millis */;
    }
}
