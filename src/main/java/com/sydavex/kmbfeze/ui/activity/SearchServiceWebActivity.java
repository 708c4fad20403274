/*
 * Runs a web search page in a bridge web view, with a native keyword box on top. initData loads
 * the service search page and registers six handlers the page can call. One returns the stored
 * login token and one posts a login request and closes the screen. Three open goods, support or
 * article detail screens by id, and one fills the box with page keywords and searches. Native
 * searches and clears go the other way through callSearch, which sends a SearchEntity as JSON to
 * the page's serverSearch handler. The web view follows this screen's resume, pause and destroy,
 * and back walks page history before leaving.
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

/**
 * Service (goods, support, look-for) search screen: the native box sends keywords to the web page
 * through "serverSearch"; the page opens the results through the registered handlers.
 */
public class SearchServiceWebActivity extends MyActivity {

    /**
     * Loaded in initData and passed to WebViewLifecycleUtils in onResume, onPause and onDestroy.
     */
    @BindView(R.id.wv_web_view)
    public BridgeWebView mWebView;
    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.et_keyword)
    EditText etKeyword;

    @Override
    protected int getLayoutId() {
        // Same search box and web page as the bid search.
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
                // Only the keyboard's search action triggers a search. Returning false leaves the
                // action unconsumed, so the keyboard still gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.SERVICE_SEARCH_URL);
        // Both clients receive mProgressBar, which is how page loading shows progress.
        mWebView.setWebViewClient(new MyWebViewClient(this, mProgressBar, null, mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient(mProgressBar));

        // 获取登录Token
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with the stored token as JSON, whether or not the user is logged in.
                GetTokenEntity tokenEntity = new GetTokenEntity();
                tokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(tokenEntity));
            }
        });

        // 跳转登录
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Another screen is expected to act on NEED_LOGIN through the event bus. Search
                // closes at once.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, true));
                finish();
            }
        });

        // 跳转商品详情
        mWebView.registerHandler("goShop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // parseId separates three cases. A positive id opens the detail and replies
                // success, 0 replies failure, and -1 (empty data) sends no reply at all.
                int id = parseId(data);
                if (id > 0) {
                    GoodDetailWebActivity.into(SearchServiceWebActivity.this, id);
                    function.onCallBack("go shop success");
                } else if (id == 0) {
                    function.onCallBack("go shop failed");
                }
            }
        });

        // 跳转捐赠详情
        mWebView.registerHandler("goSupport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same id rules as goShop, opening the support detail instead.
                int id = parseId(data);
                if (id > 0) {
                    SupportDetailWebActivity.into(SearchServiceWebActivity.this, id);
                    function.onCallBack("go support success");
                } else if (id == 0) {
                    function.onCallBack("go support failed");
                }
            }
        });

        // 跳转文章(寻物)
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same id rules as goShop, opening the article detail instead.
                int id = parseId(data);
                if (id > 0) {
                    ArticleDetailWebActivity.into(SearchServiceWebActivity.this, id);
                    function.onCallBack("go article success");
                } else if (id == 0) {
                    function.onCallBack("go article failed");
                }
            }
        });

        // keywords(如搜索历史)填充到搜索框中并搜索
        mWebView.registerHandler("getKeywords", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Empty data is ignored. A parse failure is caught and printed, so a malformed
                    // message leaves the box untouched.
                    if (!TextUtils.isEmpty(data)) {
                        KeywordsEntity keywordsEntity = FastJsonUtils.getJsonToBean(data, KeywordsEntity.class);
                        if (keywordsEntity != null && !TextUtils.isEmpty(keywordsEntity.getKeywords())) {
                            etKeyword.setText(keywordsEntity.getKeywords());
                            etKeyword.setSelection(keywordsEntity.getKeywords().length());
                            // Searching here sends the keywords straight back to the page through
                            // serverSearch.
                            search();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The id of the page's {"id":n}: -1 for empty data (no reply), 0 for unparsable data or an id
     * of 0 or less.
     */
    private static int parseId(String data) {
        if (TextUtils.isEmpty(data)) {
            return -1;
        }
        try {
            IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
            // For example, {"id":7} gives 7 and {"id":-3} gives 0. Text that yields a null entity
            // or throws while parsing also gives 0.
            return idEntity != null && idEntity.getId() > 0 ? idEntity.getId() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @OnClick({R.id.v_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_clear:
                etKeyword.setText("");
                // Keeps the keyboard up so a new search can be typed straight away.
                KeyboardUtils.showKeyboard(etKeyword);
                // empty=1 tells the page to reset.
                SearchEntity searchEntity = new SearchEntity();
                searchEntity.setEmpty(1);
                callSearch(searchEntity);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void search() {
        // The text is not trimmed, so a box holding only spaces passes the empty check and is sent
        // as it is.
        String keywords = etKeyword.getText().toString();
        if (TextUtils.isEmpty(keywords)) {
            toast(R.string.error_keyword_empty);
            return;
        }
        SearchEntity searchEntity = new SearchEntity();
        searchEntity.setKeywords(keywords);
        callSearch(searchEntity);
    }

    private void callSearch(SearchEntity searchEntity) {
        // The page's reply is not used.
        mWebView.callHandler("serverSearch", FastJsonUtils.getBeanToJson(searchEntity), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    // 回退页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's own history. Only when the page cannot go back is the
        // key passed on to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The web view is resumed before the activity and paused or destroyed before it.
        // WebViewLifecycleUtils decides what each step does to the view.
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
     * Starts a fresh search screen with no extras.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchServiceWebActivity.class);
        context.startActivity(intent);
    }
}
