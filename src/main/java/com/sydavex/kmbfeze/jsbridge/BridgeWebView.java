package com.sydavex.kmbfeze.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a two-way message bridge to the page.
 * <p>
 * Page to app: the page calls {@code AndroidBridge.postMessage(json)}; the JSON is
 * {"handlerName","data","callbackId"} for a call, {"responseId","responseData"} for a reply to an
 * app call. It is handled on the main thread by {@link #handleMessageFromPage(String)}.
 * App to page: the same JSON goes to {@code WebViewJavascriptBridge._handleMessageFromNative(msg)},
 * which the script {@link #BRIDGE_JS} defines in the page once it has loaded.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    public static final String JS_INTERFACE = "AndroidBridge";

    /** Page side of the bridge, injected by BridgeWebViewClient when a page has loaded. */
    public static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var hs={},cbs={},seq=0,dh=null;"
            + "function post(m){window." + JS_INTERFACE + ".postMessage(JSON.stringify(m));}"
            + "function call(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='cb_'+(++seq)+'_'+Date.now();cbs[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={init:function(h){dh=h;},"
            + "registerHandler:function(n,h){hs[n]=h;},callHandler:call,send:function(d,cb){call(null,d,cb);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var f=cbs[m.responseId];delete cbs[m.responseId];if(f)f(m.responseData);return;}"
            + "var h=m.handlerName?hs[m.handlerName]:dh;"
            + "if(h)h(m.data,function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private long mUniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new PageChannel(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    /** The object the page sees as window.AndroidBridge. */
    public class PageChannel {
        @JavascriptInterface
        public void postMessage(final String json) {
            // Called on the WebView's JavaBridge thread; handlers run on the main thread.
            mMainHandler.post(() -> handleMessageFromPage(json));
        }
    }

    /** Handlers registered by name answer the page's callHandler(name, data, callback). */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /** Calls the handler the page registered under handlerName; callBack gets its reply. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }
        message.put("data", data);
        if (callBack != null) {
            String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
            mCallbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        dispatchMessage(message);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        callHandler(null, data, responseCallback);
    }

    /**
     * Handles one message from the page, as posted to window.AndroidBridge.postMessage: a call
     * goes to the handler registered under its handlerName (the default handler when it names
     * none) and the handler's reply is sent back with the call's callbackId; a reply goes to the
     * callback of the app call it answers. Must run on the main thread.
     */
    public void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = JSON.parseObject(json);
        } catch (Exception e) {
            Log.w(TAG, "bad bridge message: " + json);
            return;
        }
        if (message == null) {
            return;
        }
        String responseId = message.getString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction callBack = mCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.getString("responseData"));
            }
            return;
        }
        final String callbackId = message.getString("callbackId");
        String handlerName = message.getString("handlerName");
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? mDefaultHandler : mHandlers.get(handlerName);
        if (handler == null) {
            Log.w(TAG, "no bridge handler: " + handlerName);
            return;
        }
        handler.handler(message.getString("data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The page only waits for a reply when it passed a callback.
                if (!TextUtils.isEmpty(callbackId)) {
                    JSONObject response = new JSONObject();
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                    dispatchMessage(response);
                }
            }
        });
    }

    /** Defines WebViewJavascriptBridge in the loaded page. */
    public void injectBridge() {
        evaluate(BRIDGE_JS);
    }

    private void dispatchMessage(JSONObject message) {
        // U+2028/2029 are valid in JSON but end a line in a JS string.
        String json = message.toJSONString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, (ValueCallback<String>) null);
        } else {
            mMainHandler.post(() -> evaluateJavascript(script, (ValueCallback<String>) null));
        }
    }
}
