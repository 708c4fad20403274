package com.sydavex.kmbfeze.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.jsbridge.BridgeWebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's page client: shows the progress bar while a page loads, shows the close button once
 * the page has a history to go back through, posts the given event when a page has loaded, and
 * hands links that are not http(s) (tel:, mailto:, app schemes) to the system.
 */
public class MyWebViewClient extends BridgeWebViewClient {

    private Activity mActivity;
    private ProgressBar mProgressBar;
    private ImageView mCloseView;
    private EventTag mLoadedTag;

    public MyWebViewClient(Activity activity, ProgressBar progressBar, ImageView closeView, BridgeWebView webView) {
        mActivity = activity;
        mProgressBar = progressBar;
        mCloseView = closeView;
    }

    public MyWebViewClient(BridgeWebView webView, EventTag loadedTag) {
        mLoadedTag = loadedTag;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mCloseView != null) {
            mCloseView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
        }
        if (mLoadedTag != null) {
            EventBus.getDefault().post(new MessageEvent<>(mLoadedTag));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            (mActivity != null ? mActivity : view.getContext()).startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
            // no app for this link
        }
        return true;
    }
}
