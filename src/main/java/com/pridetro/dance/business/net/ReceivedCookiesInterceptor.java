/*
 * Lets the request run first and then merges the Set-Cookie headers of the response into the
 * stored cookie string. parse turns that string into an ordered map and join writes it back. The
 * read, merge and write happen under a lock on the class. AddCookiesInterceptor reads the same
 * preference key, so a cookie stored here goes out on the requests that follow.
 */
package com.pridetro.dance.business.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies that responses set: each Set-Cookie "name=value" is stored in
 * SharedPreferences (a later value for the same name replaces the earlier one, an empty value
 * removes it), and AddCookiesInterceptor sends them back on later requests.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    static final String PREFS_NAME = "cookies_prefs";
    static final String KEY_COOKIES = "cookies";

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Cookies are taken from the response, so the stored string changes only after the call
        // has returned.
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty() && context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Concurrent responses merge one after another. Without the lock, two threads could
            // read the same old string, and the later write would drop the other's cookies.
            synchronized (ReceivedCookiesInterceptor.class) {
                Map<String, String> cookies = parse(sp.getString(KEY_COOKIES, ""));
                for (String header : setCookies) {
                    // only the name=value pair before the first ';' is sent back
                    String pair = header.split(";", 2)[0].trim();
                    int eq = pair.indexOf('=');
                    // Skips a pair with no '=' or with an empty name, such as "=x".
                    if (eq <= 0) {
                        continue;
                    }
                    String name = pair.substring(0, eq).trim();
                    String value = pair.substring(eq + 1).trim();
                    // "sid=; Path=/" has an empty value once trimmed, so sid is removed from the
                    // store.
                    if (value.isEmpty()) {
                        cookies.remove(name);
                    } else {
                        cookies.put(name, value);
                    }
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next request already sees the merged string.
                sp.edit().putString(KEY_COOKIES, join(cookies)).apply();
            }
        }
        return response;
    }

    /** "a=1; b=2" -> {a=1, b=2} in order. */
    static Map<String, String> parse(String stored) {
        Map<String, String> map = new LinkedHashMap<>();
        // A null or empty stored string gives an empty map that the caller can still fill.
        if (stored == null || stored.isEmpty()) {
            return map;
        }
        for (String part : stored.split(";")) {
            String pair = part.trim();
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // Splits on the first '=' only, so "t=a=b" keeps the value "a=b". Parts without a
                // name are dropped, just as in intercept.
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * The map is a LinkedHashMap, so a replaced name keeps its place. Stored "a=1; b=2" plus a
     * response "a=3" joins to "a=3; b=2". An empty map gives an empty string, which
     * AddCookiesInterceptor does not send.
     */
    static String join(Map<String, String> cookies) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
