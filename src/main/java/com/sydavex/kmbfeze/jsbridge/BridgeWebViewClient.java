package com.sydavex.kmbfeze.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client that installs the page side of the bridge when a page has loaded. Clients of a
 * BridgeWebView extend it and call super.onPageFinished.
 */
public class BridgeWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof BridgeWebView) {
            ((BridgeWebView) view).injectBridge();
        }
    }
}
