/*
 * Hosts a bid search web page in a bridge WebView with a native keyword box above it. Native code
 * drives the page through the page's auctionSearch handler, sending either the typed keywords or
 * an empty flag, and ignores the replies. The page in turn calls four native handlers registered
 * in initData. One returns the login token, one requests login and closes the screen, one opens a
 * bid detail by id, and one fills the box with keywords and searches. The back key walks the
 * WebView's history first, and resume, pause and destroy are passed on to the WebView.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.common.MyWebChromeClient;
import com.sydavex.kmbfeze.common.MyWebViewClient;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.entity.bridge.KeywordsEntity;
import com.sydavex.kmbfeze.entity.bridge.SearchEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.KeyboardUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.WebViewLifecycleUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;

public class SearchBidWebActivity extends MyActivity {

    @BindView(R.id.wv_web_view)
    public BridgeWebView mWebView;
    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.et_keyword)
    EditText etKeyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_bid_web;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initView() {
        statusBarConfig().init();
        KeyboardUtils.showKeyboard(etKeyword);

        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the keyboard search action sends a search; returning false leaves the
                    // editor's default handling in place.
                    search();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The handler names registered below are the strings the page uses to call native code.
        mWebView.loadUrl(Const.BID_SEARCH_URL);
        mWebView.setWebViewClient(new MyWebViewClient(this, mProgressBar, null, mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient(mProgressBar));

        // 获取登录Token
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with JSON holding the token read from MMKVUtils.
                GetTokenEntity tokenEntity = new GetTokenEntity();
                tokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(tokenEntity));
            }
        });

        // 跳转登录
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Posts a NEED_LOGIN event on the default EventBus and closes this screen without
                // replying to the page.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, true));
                finish();
            }
        });

        // 前往标的详情界面
        mWebView.registerHandler("goAuaction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data gets no reply at all. A parsed id above zero opens
                // BidDetailWebActivity and replies with the success text. A zero or negative id, a
                // null parse result or a parse exception replies with the failure text.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            BidDetailWebActivity.into(SearchBidWebActivity.this, idEntity.getId());
                            function.onCallBack("go auaction success");
                        } else {
                            function.onCallBack("go auaction failed");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go auaction failed");
                    }
                }
            }
        });

        // keywords填充到搜索框中并搜索
        mWebView.registerHandler("getKeywords", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Keywords from the page are put in the box with the cursor at the end and
                // searched right away, which sends them back to the page through auctionSearch.
                // Empty or unparsable data is ignored.
                try {
                    if (!TextUtils.isEmpty(data)) {
                        KeywordsEntity keywordsEntity = FastJsonUtils.getJsonToBean(data, KeywordsEntity.class);
                        if (keywordsEntity != null && !TextUtils.isEmpty(keywordsEntity.getKeywords())) {
                            etKeyword.setText(keywordsEntity.getKeywords());
                            etKeyword.setSelection(keywordsEntity.getKeywords().length());
                            search();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.v_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_clear:
                etKeyword.setText("");
                KeyboardUtils.showKeyboard(etKeyword);
                // After clearing, the page is told to reset by sending empty=1 instead of
                // keywords.
                SearchEntity searchEntity = new SearchEntity();
                searchEntity.setEmpty(1);
                mWebView.callHandler("auctionSearch", FastJsonUtils.getBeanToJson(searchEntity), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void search() {
        String keywords = etKeyword.getText().toString();
        // An empty box shows a toast and sends nothing to the page.
        if (TextUtils.isEmpty(keywords)) {
            toast(R.string.error_keyword_empty);
            showComplete();
            return;
        }
        // Only keywords is set before the entity is serialized to JSON for the page.
        SearchEntity searchEntity = new SearchEntity();
        searchEntity.setKeywords(keywords);
        mWebView.callHandler("auctionSearch", FastJsonUtils.getBeanToJson(searchEntity), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    // 回退页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page inside the WebView while there is one; only then is the
        // key passed to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Each lifecycle call is forwarded to the WebView before the activity's own handling runs.
        WebViewLifecycleUtils.onResume(mWebView);
        super.onResume();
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

    /**
     * Starts this screen with no extras.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchBidWebActivity.class);
        context.startActivity(intent);
    }
}
