// Stand-in for cn.jiguang.jmlinksdk.api.JMLinkAPI (JMLink deep-link SDK, not served by any registry). No link
// server exists: params are the query parameters of the last uri given to router(); replay() succeeds once for a
// uri routed but not yet replayed, otherwise (nothing pending) it fails.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JMLinkAPI {

    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    private final Map<String, String> params = Collections.synchronizedMap(new HashMap<>());
    private volatile boolean debugMode;
    private volatile Context context;
    private volatile boolean pendingReplay;

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Map<String, String> getParams() {
        synchronized (params) {
            return new HashMap<>(params);
        }
    }

    public void router(Uri uri) {
        if (uri == null) {
            return;
        }
        synchronized (params) {
            params.clear();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(name);
                    params.put(name, value == null ? "" : value);
                }
            }
        }
        pendingReplay = true;
    }

    public void replay(final ReplayCallback callback) {
        if (callback == null) {
            return;
        }
        final boolean hasLink = pendingReplay;
        pendingReplay = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasLink) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        });
    }
}
