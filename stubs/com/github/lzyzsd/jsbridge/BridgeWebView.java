// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge library, not served by any registry):
// a WebView with a two-way message bridge. The injected script queues page messages and signals them with
// yy://__QUEUE_MESSAGE__/; the view then fetches the queue (yy://return/_fetchQueue/<json>) and dispatches each
// message to the registered (or default) handler; answers and native calls go back through
// WebViewJavascriptBridge._handleMessageFromNative.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    static final String RETURN_PREFIX = "yy://return/";
    static final String FETCH_QUEUE = "_fetchQueue";

    /**
     * The bridge script is built in here as a string, whereas the library injects
     * WebViewJavascriptBridge.js read from its assets.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "var queue=[],handlers={},callbacks={},seq=1,fallback=null;"
            + "function post(m,cb){if(cb){var id='cb_'+(seq++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);frame.src='" + SCHEME + "__QUEUE_MESSAGE__/';}"
            + "function fetchQueue(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='" + RETURN_PREFIX + FETCH_QUEUE + "/'+encodeURIComponent(s);}"
            + "function fromNative(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=function(){};if(m.callbackId){var cid=m.callbackId;reply=function(d){post({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:fallback;if(h){h(m.data,reply);}}"
            + "window.WebViewJavascriptBridge={init:function(h){fallback=h;},send:function(d,cb){post({data:d},cb);},"
            + "registerHandler:function(n,h){handlers[n]=h;},callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "_fetchQueue:fetchQueue,_handleMessageFromNative:fromNative};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls a handler the page registered with WebViewJavascriptBridge.registerHandler. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        queueMessage(handlerName, data, callBack);
    }

    /** Sends data to the page's default (init) handler. */
    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        queueMessage(null, data, responseCallback);
    }

    private void queueMessage(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject m = new JSONObject();
        try {
            if (data != null) {
                m.put("data", data);
            }
            if (handlerName != null) {
                m.put("handlerName", handlerName);
            }
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(JSONObject m) {
        String json = m.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');";
        // Off the main thread the script is posted to the view's thread, whereas the library loads
        // it only when already on the main thread and otherwise drops the message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            post(() -> loadUrl(script));
        }
    }

    /** Called by BridgeWebViewClient; true when the URL belonged to the bridge. */
    boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        if (url.startsWith(RETURN_PREFIX)) {
            handlerReturnData(url);
        } else {
            loadUrl("javascript:WebViewJavascriptBridge." + FETCH_QUEUE + "();");
        }
        return true;
    }

    /** Called by BridgeWebViewClient when a page has loaded: inject the script, then send what was queued. */
    void onBridgePageFinished() {
        loadUrl("javascript:" + BRIDGE_JS);
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject m : pending) {
                dispatchMessage(m);
            }
        }
    }

    private void handlerReturnData(String url) {
        // Only the _fetchQueue return url is handled; the library looks up the function named in a
        // return url among callbacks registered through its loadUrl(url, callback), which this
        // stub does not offer.
        String prefix = RETURN_PREFIX + FETCH_QUEUE + "/";
        if (!url.startsWith(prefix)) {
            return;
        }
        String payload;
        try {
            payload = URLDecoder.decode(url.substring(prefix.length()), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return;
        }
        if (payload.isEmpty()) {
            return;
        }
        JSONArray list;
        try {
            list = new JSONArray(payload);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m == null) {
                continue;
            }
            String responseId = m.optString("responseId", null);
            if (responseId != null && !responseId.isEmpty()) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(stringOrNull(m, "responseData"));
                }
                continue;
            }
            final String callbackId = m.optString("callbackId", null);
            CallBackFunction responseFunction;
            if (callbackId != null && !callbackId.isEmpty()) {
                responseFunction = data -> {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    dispatchMessage(response);
                };
            } else {
                responseFunction = data -> { };
            }
            String handlerName = m.optString("handlerName", null);
            BridgeHandler handler = handlerName != null && !handlerName.isEmpty()
                    ? messageHandlers.get(handlerName) : defaultHandler;
            if (handler != null) {
                handler.handler(stringOrNull(m, "data"), responseFunction);
            }
        }
    }

    private static String stringOrNull(JSONObject m, String key) {
        if (!m.has(key) || m.isNull(key)) {
            return null;
        }
        Object value = m.opt(key);
        return String.valueOf(value);
    }
}
