package com.sydavex.kmbfeze.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.WebViewLifecycleUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

/**
 * A screen showing one backend page in the bridge WebView under a title bar that shows the page's
 * title. Subclasses load their page and register their bridge handlers in initData.
 */
public abstract class MyWebActivity extends MyActivity {

    protected View vParent;
    private TitleBar mTitleBar;
    private ProgressBar mProgressBar;
    protected BridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_web;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_my_web_title;
    }

    @Override
    protected void initView() {
        vParent = findViewById(R.id.v_parent);
        mTitleBar = findViewById(R.id.tb_my_web_title);
        mProgressBar = findViewById(R.id.pb_web_progress);
        mWebView = findViewById(R.id.wv_web_view);
        mWebView.setWebViewClient(new MyWebViewClient(this, mProgressBar, null, mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient(mProgressBar) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleBar.setTitle(title);
            }
        });
    }

    /** Back through the page history first, then out of the screen. */
    @Override
    public void onLeftClick(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewLifecycleUtils.onResume(mWebView);
    }

    @Override
    protected void onPause() {
        WebViewLifecycleUtils.onPause(mWebView);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WebViewLifecycleUtils.onDestroy(mWebView);
        super.onDestroy();
    }
}
