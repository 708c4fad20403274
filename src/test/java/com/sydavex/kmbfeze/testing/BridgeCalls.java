package com.sydavex.kmbfeze.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

import org.robolectric.RuntimeEnvironment;

/** A web page's bridge calls, delivered as the bridge receives them from a page, and their results. */
public final class BridgeCalls {

    private static int calls;

    private BridgeCalls() {
    }

    /** Calls handler with data (null: none); returns the app's reply, null when it sent none. */
    public static String call(BridgeWebView web, String handler, String data) {
        String id = "cb_" + (++calls);
        web.handleMessageFromPage(new JSONObject().fluentPut("handlerName", handler).fluentPut("data", data)
                .fluentPut("callbackId", id).toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
        return reply(web, id);
    }

    /** The data of the last app-to-page call made to handler, or null. */
    public static String lastCallTo(BridgeWebView web, String handler) {
        JSONObject m = lastMessage(web);
        return m != null && handler.equals(m.getString("handlerName")) ? m.getString("data") : null;
    }

    /** The screen that from started last (fails when it is another one or none). */
    public static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Whether the last popup window shown (a share sheet) is showing. */
    public static boolean popupShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    private static String reply(BridgeWebView web, String id) {
        JSONObject m = lastMessage(web);
        return m != null && id.equals(m.getString("responseId")) ? m.getString("responseData") : null;
    }

    private static JSONObject lastMessage(BridgeWebView web) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        if (js == null || !js.startsWith(prefix)) return null;
        return JSON.parseObject(js.substring(prefix.length(), js.lastIndexOf(')')));
    }
}
