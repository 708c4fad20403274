package com.sydavex.kmbfeze.helper;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.WebView;

/**
 * Ties a WebView's timers and media to its screen's lifecycle. A null WebView (bindings already
 * cleared) is ignored.
 */
public final class WebViewLifecycleUtils {

    private WebViewLifecycleUtils() {
    }

    public static void onResume(WebView webView) {
        if (webView == null) return;
        webView.onResume();
        webView.resumeTimers();
    }

    public static void onPause(WebView webView) {
        if (webView == null) return;
        webView.onPause();
        webView.pauseTimers();
    }

    public static void onDestroy(WebView webView) {
        if (webView == null) return;
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
