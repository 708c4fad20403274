/*
 * Shows one bid's detail page in a bridge-enabled web view and adds native features around it: a
 * collect toggle, sharing to WeChat, Weibo and QQ, saving long-pressed images, and navigation to
 * the confirm, payment and price screens. initData reads the bid id from the intent and fetches
 * the detail over HTTP to set the collect icon. It then loads the page and registers the
 * JavaScript handlers the page calls to get the token and id and to navigate. Once the detail
 * arrives, a 10-second timer asks the page to refresh until onDestroy disposes it. The share popup
 * relies on queryShareInfo having stored shareEntity before an item is picked.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.dialog.MessageDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.common.MyWebChromeClient;
import com.sydavex.kmbfeze.common.MyWebViewClient;
import com.sydavex.kmbfeze.entity.BidDetailEntity;
import com.sydavex.kmbfeze.entity.BidImageEntity;
import com.sydavex.kmbfeze.entity.BidShareEntity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.ImageUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.ShareUtils;
import com.sydavex.kmbfeze.helper.WebViewLifecycleUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.sydavex.kmbfeze.widget.popupwindow.PopWindowItemClickListener;
import com.sydavex.kmbfeze.widget.popupwindow.SharePopupWindow;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BidDetailWebActivity extends MyActivity implements PopWindowItemClickListener,WbShareCallback {

    @BindView(R.id.v_parent)
    LinearLayout vParent;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tb_bid_detail_title)
    TitleBar tbBidDetailTitle;
    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_web_view)
    BridgeWebView mWebView;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    /**
     * Set from the "BID_ID" extra in initData, or 0 when the extra is absent. Used in the detail
     * URL, the share and collect requests, and the getAuactionId reply.
     */
    private int bidId;
    /**
     * Holds the refresh timer subscription so onDestroy can stop it.
     */
    private Disposable disposable;
    /**
     * URL of the last long-pressed image, read later when the save dialog is confirmed.
     */
    private String saveImageUrl;

    private BidDetailEntity bidDetailEntity;           //标的详情实体
    private BidShareEntity shareEntity;                //标的分享实体
    private SharePopupWindow sharePopupWindow;         //分享弹窗
    /**
     * WeChat API handed to ShareUtils for sharing to a friend chat or to moments.
     */
    private IWXAPI weixinAPI;
    /**
     * Weibo handler used for sharing; onActivityResult also routes Weibo results back through it.
     */
    private IWBAPI shareHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bid_detail_web;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_bid_detail_title;
    }

    @Override
    protected void initView() {
        mWebView.setWebViewClient(new MyWebViewClient(this, null, ivClose, mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient(null));
        sharePopupWindow = new SharePopupWindow(this, this);

        //微信授权初始化
        weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        weixinAPI.registerApp("YOUR_WX_APP_ID");

        //微博分享初始化
        shareHandler = WBAPIFactory.createWBAPI(this);
        shareHandler.registerApp(this, MyApplication.getInstance().getWeiboAuthInfo());

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                requestPermission();
                // Returning true consumes the long press, so the web view's own long-press
                // handling does not run.
                return true;
            }
        });

        //置空跳转页面
        getMyApplication().setGotoDetail(null);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        bidId = intent.getIntExtra("BID_ID", 0);

        queryBidDetail();

        mWebView.loadUrl(Const.BID_DETAIL_URL);
        // Replies with the stored login token as JSON; the token may be empty when the user is
        // logged out.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        // Replies with the intent's bidId, not with any id sent by the page.
        mWebView.registerHandler("getAuactionId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                IDEntity idEntity = new IDEntity();
                idEntity.setId(bidId);
                function.onCallBack(FastJsonUtils.getBeanToJson(idEntity));
            }
        });
        mWebView.registerHandler("goConfirm", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data is ignored and parse failures are swallowed, so a malformed id does
                // nothing. The id passed on comes from the page, not from the intent.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null) {
                            ConfirmPayBidWebActivity.into(BidDetailWebActivity.this, idEntity.getId());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Ignores the data and opens the payment screen.
        mWebView.registerHandler("goPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PaymentWebActivity.into(BidDetailWebActivity.this);
            }
        });
        // Works the same way as goConfirm, but opens the price record screen with the id supplied
        // by the page.
        mWebView.registerHandler("goPrice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (null != idEntity) {
                            BidPriceWebActivity.into(BidDetailWebActivity.this, idEntity.getId());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // With no token it posts NEED_LOGIN on the event bus and never calls back. With a token it
        // answers exactly as getToken does.
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String token = MMKVUtils.getLoginToken();
                if (TextUtils.isEmpty(token)){
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, false));
                }else {
                    GetTokenEntity getTokenEntity = new GetTokenEntity();
                    getTokenEntity.setToken(MMKVUtils.getLoginToken());
                    function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
                }
            }
        });
    }

    @Override
    public void onComplete() {

    }

    //标的详情
    private void queryBidDetail() {
        EasyHttp.get(Const.BID_DETAIL + bidId).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
                AppUtils.parseHttpException(BidDetailWebActivity.this, e, "");
            }

            @Override
            public void onSuccess(String s) {
                showComplete();
                try {
                    bidDetailEntity = FastJsonUtils.getJsonToBean(s, BidDetailEntity.class);
                    if (bidDetailEntity.getIs_collect() == 1) {
                        ivCollection.setImageResource(R.mipmap.collection_red);
                    } else {
                        ivCollection.setImageResource(R.mipmap.collection_gray);
                    }
                    startRefreshTimer();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Ticks every 10 seconds on the main thread, with the first tick after 10 s. Each tick calls
     * the page's "refresh" handler with empty data and ignores the reply. The null check covers
     * ticks that arrive after unbinding has cleared mWebView.
     */
    private void startRefreshTimer() {
        disposable = Observable.interval(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (mWebView != null) {
                    mWebView.callHandler("refresh", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 申请权限回调
     */
    private void requestPermission() {
        //先申请权限XXPermissions
        XXPermissions.with(this)
                .constantRequest()
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Acts only when every requested permission was granted. Only image and
                        // image-link hit results provide a URL through getExtra; any other hit
                        // type does nothing.
                        if (all) {
                            WebView.HitTestResult result = mWebView.getHitTestResult();
                            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                saveImageUrl = result.getExtra();
                                new MessageDialog.Builder(BidDetailWebActivity.this)
                                        .setTitle(R.string.tip)
                                        .setMessage(R.string.save_image_to_local)
                                        .setListener(new MessageDialog.OnListener() {

                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                ImageUtils.download(BidDetailWebActivity.this, saveImageUrl);
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {

                                            }
                                        })
                                        .setGravity(Gravity.CENTER)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
    }

    /**
     * Back first steps through the web view's history. Only when no history is left does the
     * activity handle the key itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The web view is resumed before super, and onPause likewise pauses it before super.
     */
    @Override
    protected void onResume() {
        WebViewLifecycleUtils.onResume(mWebView);
        super.onResume();
    }

    @Override
    protected void onPause() {
        WebViewLifecycleUtils.onPause(mWebView);
        super.onPause();
    }

    /**
     * Tears down the web view, then disposes the timer so no later tick calls into the destroyed
     * page.
     */
    @Override
    protected void onDestroy() {
        WebViewLifecycleUtils.onDestroy(mWebView);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    /**
     * 左标题右面图标点击事件
     *
     * @param v
     */
    @Override
    public void onLeftClick(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick(View v) {
        //查询分享信息
        queryShareInfo();
    }

    /**
     * 查询分享信息
     */
    private void queryShareInfo() {
        showLoading();
        EasyHttp.post(Const.BID_SHARE)
                .params("id", String.valueOf(bidId))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(BidDetailWebActivity.this, e,
                                getString(R.string.error_query_share_info));
                    }

                    @Override
                    public void onSuccess(String s) {
                        showComplete();
                        try {
                            shareEntity = FastJsonUtils.getJsonToBean(s, BidShareEntity.class);
                            if (shareEntity == null) {
                                return;
                            }
                            sharePopupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 收藏与取消收藏
     */
    public void doCollect() {
        EasyHttp.post(Const.BID_COLLECT)
                .params("id", String.valueOf(bidId))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        if (bidDetailEntity == null) {
                            return;
                        }
                        if (bidDetailEntity.getIs_collect() == 1) {
                            AppUtils.parseHttpException(BidDetailWebActivity.this, e,
                                    getString(R.string.error_undo_collect_failed));
                        } else {
                            AppUtils.parseHttpException(BidDetailWebActivity.this, e,
                                    getString(R.string.error_collect_failed));
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        showComplete();
                        if (bidDetailEntity == null) {
                            return;
                        }
                        if (bidDetailEntity.getIs_collect() == 1) {
                            bidDetailEntity.setIs_collect(0);
                        } else {
                            bidDetailEntity.setIs_collect(1);
                        }
                        if (bidDetailEntity.getIs_collect() == 1) {
                            ivCollection.setImageResource(R.mipmap.collection_red);
                        } else {
                            ivCollection.setImageResource(R.mipmap.collection_gray);
                        }
                    }
                });
    }

    /**
     * Puts the id under "BID_ID", the key that initData reads.
     */
    public static void into(Context context, int bidId) {
        Intent intent = new Intent();
        intent.setClass(context, BidDetailWebActivity.class);
        intent.putExtra("BID_ID", bidId);
        context.startActivity(intent);
    }

    /**
     * Close finishes the activity regardless of page history. Collecting requires a login token;
     * without one it opens WelcomeActivity with IS_LOGIN_GO_TO set to false instead of calling
     * doCollect.
     */
    @OnClick({R.id.iv_close, R.id.iv_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_collection:
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    Intent intent = new Intent();
                    intent.setClass(this, WelcomeActivity.class);
                    intent.putExtra("IS_LOGIN_GO_TO", false);
                    startActivity(intent);
                    return;
                }
                doCollect();
                break;
        }
    }

    /**
     * PAY_SUCCESS asks the page to refresh its data. LOGIN_SUCCESS reloads the whole page so it
     * starts over and can fetch the new token through getToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case PAY_SUCCESS:
                mWebView.callHandler("refresh", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case LOGIN_SUCCESS:
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * 微博结果回调
     *
     * @param requestCode 请求码，除了qq的请求码，还有微博的请求码
     * @param resultCode  结果码
     * @param data        intent数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, iShareQQListener);
        } else {
            if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(data.getAction())) {
                shareHandler.doResultIntent(data, this);
            } else {
                Tencent.onActivityResultData(requestCode, resultCode, data, iShareQQListener);
            }
        }
    }

    /**
     * 分享至QQ固定结果回调
     */
    private IUiListener iShareQQListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
            toast(R.string.share_cancel);
        }
    };

    /**
     * 分享弹窗Item点击监听
     *
     * @param position Item索引
     */
    @Override
    public void itemOnClickListenerBottomPop(int position) {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        ArrayList<String> thumbImgUrlList = new ArrayList<>();
        if (!AppUtils.listIsEmpty(shareEntity.getImages())) {
            for (BidImageEntity imageEntity : shareEntity.getImages()) {
                thumbImgUrlList.add(imageEntity.getUrl());
            }
        }
        switch (position) {
            case 0: //分享给好友
                ShareUtils.shareWeb2Weixin(BidDetailWebActivity.this, shareEntity.getTitle(),
                        shareEntity.getDesc(), shareEntity.getShare_url(),
                        weixinAPI, 0);
                break;
            case 1: //分享给朋友圈
                ShareUtils.shareWeb2Weixin(BidDetailWebActivity.this, shareEntity.getTitle(),
                        shareEntity.getDesc(), shareEntity.getShare_url(),
                        weixinAPI, 1);
                break;
            case 2: //分享至微博
                ShareUtils.shareWeb2Weibo(this, shareHandler, shareEntity.getTitle(),
                        shareEntity.getDesc(), shareEntity.getShare_url());
                break;
            case 3: //分享给QQ好友
                ShareUtils.shareWeb2QQ(BidDetailWebActivity.this, shareEntity.getTitle(),
                        shareEntity.getDesc(), shareEntity.getShare_url(), iShareQQListener);
                break;
            case 4: //分享至QQ空间
                ShareUtils.share2QQZone(BidDetailWebActivity.this, shareEntity.getTitle(),
                        shareEntity.getDesc(), thumbImgUrlList,
                        shareEntity.getShare_url(), iShareQQListener);
                break;
        }
    }

    /**
     * Weibo failure toast that appends the SDK's error code and message to the share-failed text.
     */
    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        toast(getString(R.string.share_failed) + " Code:" + uiError.errorCode
                + " " + uiError.errorMessage);
    }

    /**
     * A Weibo cancel shows the same share-failed text as an error, but without a code.
     */
    @Override
    public void onCancel() {
        toast(R.string.share_failed);
    }
}
