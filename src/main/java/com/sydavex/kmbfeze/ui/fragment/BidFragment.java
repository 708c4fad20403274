/*
 * Hosts a web page in a bridge WebView and wires it to native screens. initView sets up the title
 * bar and the WebView clients with the progress bar, then loads the index address; initData
 * registers the bridge handlers through initJs. The page can ask for the login token, for login,
 * or to open an auction or a subject, and both navigation handlers parse the same id JSON through
 * parseId. Event-bus login and logout events reload the page and push the current token. The
 * fragment also forwards resume, pause and destroy to the WebView and lets back navigate its
 * history.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyLazyFragment;
import com.sydavex.kmbfeze.common.MyWebChromeClient;
import com.sydavex.kmbfeze.common.MyWebViewClient;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.WebViewLifecycleUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.sydavex.kmbfeze.ui.activity.BidDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.SearchBidWebActivity;
import com.sydavex.kmbfeze.ui.activity.SubjectDetailWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Auction tab: the auction index page in the bridge web view; the title bar's right item opens the
 * auction search, the page opens auctions and subjects.
 */
public class BidFragment extends MyLazyFragment<MainActivity> {

    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_web_view)
    BridgeWebView webView;

    public static BidFragment newInstance() {
        return new BidFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bid;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_bid_title;
    }

    @Override
    protected void initView() {
        // The listener is set only when the base class supplies a title bar, and only the right
        // item does anything.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                }

                @Override
                public void onTitleClick(View v) {
                }

                @Override
                public void onRightClick(View v) {
                    SearchBidWebActivity.into(getBindingActivity());
                }
            });
        }
        webView.setWebChromeClient(new MyWebChromeClient(mProgressBar));
        webView.setWebViewClient(new MyWebViewClient(getBindingActivity(), mProgressBar, null, webView));
        webView.loadUrl(Const.BID_INDEX_URL);
    }

    @Override
    protected void initData() {
        initJs();
    }

    private void initJs() {
        // 获取登录Token
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                // Returns the stored token without checking it, so a logged-out page gets whatever
                // is stored.
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        // 跳转登录: without a token login is asked for, with one the page gets it
        webView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String token = MMKVUtils.getLoginToken();
                if (TextUtils.isEmpty(token)) {
                    // Nothing is sent back to the page in this branch; the login request goes out
                    // on the event bus instead.
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, false));
                } else {
                    GetTokenEntity getTokenEntity = new GetTokenEntity();
                    getTokenEntity.setToken(token);
                    function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
                }
            }
        });
        // 前往标的详情
        webView.registerHandler("goAuaction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                int id = parseId(data);
                // Example: {"id":7} opens auction 7 and replies success; {"id":0} or malformed
                // JSON give 0 and reply failed; empty data also gives 0 but gets no reply at all.
                if (id > 0) {
                    BidDetailWebActivity.into(getBindingActivity(), id);
                    function.onCallBack("go auaction success");
                } else if (!TextUtils.isEmpty(data)) {
                    function.onCallBack("go auaction failed");
                }
            }
        });
        // 前往专场详情
        webView.registerHandler("goSubject", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                int id = parseId(data);
                // Same rules as goAuaction, but this opens the subject screen instead.
                if (id > 0) {
                    SubjectDetailWebActivity.into(getBindingActivity(), id);
                    function.onCallBack("go subject success");
                } else if (!TextUtils.isEmpty(data)) {
                    function.onCallBack("go subject failed");
                }
            }
        });
    }

    /** The id of the page's IDEntity JSON, 0 when empty or unreadable. */
    private static int parseId(String data) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        try {
            IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
            // A parse that yields null counts as 0; negative ids are returned as they are and fail
            // the caller's id > 0 check.
            return idEntity == null ? 0 : idEntity.getId();
        } catch (Exception e) {
            // Any parser exception is swallowed here, so callers only ever see 0.
            return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case LOGIN_SUCCESS:
            case LOGOUT:
                webView.reload();
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                // The refresh call carries whatever token is stored right after the change, and
                // its reply is ignored.
                webView.callHandler("refresh", FastJsonUtils.getBeanToJson(getTokenEntity), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's default, whatever it is, for this fragment.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onResume() {
        // The WebView resumes before the base onResume runs; onPause below keeps the same order,
        // while onDestroy lets the base run first.
        WebViewLifecycleUtils.onResume(webView);
        super.onResume();
    }

    @Override
    public void onPause() {
        WebViewLifecycleUtils.onPause(webView);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebViewLifecycleUtils.onDestroy(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back steps through the page history first
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            // Returning true marks the key as handled; otherwise the base class decides.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
