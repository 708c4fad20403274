package com.sydavex.kmbfeze.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's load progress on the given progress bar (none: nothing to show), hidden at 100.
 */
public class MyWebChromeClient extends WebChromeClient {

    private final ProgressBar mProgressBar;

    public MyWebChromeClient() {
        this(null);
    }

    public MyWebChromeClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
