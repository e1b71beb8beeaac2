package com.garviria.zznc.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * X5 web view with the page bridge: page script reaches the handlers through the ZzncBridge
 * interface, and each answer goes back to the page's callback.
 */
public class X5WebView extends WebView implements WebViewJavascriptBridge {
    static final String INTERFACE_NAME = "ZzncBridge";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private long uniqueId;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), INTERFACE_NAME);
    }

    /**
     * The handler for page calls by this name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    /**
     * The handler for page calls with no registered name.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        String callbackId = "";
        if (responseCallback != null) {
            callbackId = "native_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
        }
        callPage("_receive", data, callbackId);
    }

    private void callPage(String function, String data, String callbackId) {
        loadUrl("javascript:WebViewJavascriptBridge." + function + "("
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ");");
    }

    /**
     * What the page script calls. It runs on the web view's own thread, so the work is posted to
     * the main thread.
     */
    class PageBridge {
        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = messageHandlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler != null) {
                    handler.handler(data, response -> callPage("_answer", response, callbackId));
                }
            });
        }

        @JavascriptInterface
        public void respond(String callbackId, String data) {
            mainHandler.post(() -> {
                CallBackFunction callback = responseCallbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            });
        }
    }
}
