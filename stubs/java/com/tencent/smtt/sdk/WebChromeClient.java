// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk): Android's WebChromeClient, whose
// title callback also comes with the X5 WebView type.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        }
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
