/*
 * Hosts a bridge-enabled web page for one item, whose numeric id arrives as the GOOD_ID extra, and
 * adds native features around it. initData reads the id, fetches the item's detail to colour the
 * collection icon, loads the page, and registers named bridge handlers. These handlers give the
 * page the login token and the id, or open other screens. Tapping the collection icon toggles the
 * collected state on the server. The title bar's right action fetches share info and opens a share
 * popup, whose pick is sent to one social SDK. A long press on an image asks for storage access
 * and then offers to save it.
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

import com.hjq.dialog.MessageDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.common.MyWebChromeClient;
import com.sydavex.kmbfeze.common.MyWebViewClient;
import com.sydavex.kmbfeze.entity.GoodsDetailEntity;
import com.sydavex.kmbfeze.entity.GoodsImageEntity;
import com.sydavex.kmbfeze.entity.ServiceShareEntity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the share popup's item listener and as the Weibo share callback, so the onComplete,
 * onError and onCancel methods at class level report Weibo results only; QQ results go to
 * iShareQQListener instead.
 */
public class SupportDetailWebActivity extends MyActivity implements PopWindowItemClickListener, WbShareCallback {

    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar; //加载进度
    /**
     * Page script reaches native code through the named handlers registered on this view in
     * initData.
     */
    @BindView(R.id.wv_web_view)
    BridgeWebView mWebView;
    /**
     * Public and handed to MyWebViewClient in initView.
     */
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    /**
     * Anchor view for showing the share popup at the bottom of the screen.
     */
    @BindView(R.id.v_parent)
    LinearLayout vParent;
    /**
     * Shows the red icon when detailEntity's is_collect is 1 and the gray icon otherwise.
     */
    @BindView(R.id.iv_collection)
    ImageView ivCollection;

    /**
     * Read from the GOOD_ID extra, 0 when absent. It is used in the detail URL, as the id param
     * for share and follow, and as the answer to the page's getShopId call.
     */
    private int goodId;
    /**
     * Stays null until the detail query succeeds; the follow callbacks return early while it is
     * null.
     */
    private GoodsDetailEntity detailEntity;
    //分享弹窗
    private SharePopupWindow sharePopupWindow;
    //微信分享模块
    private IWXAPI weixinAPI;
    //微博分享模块
    private IWBAPI shareHandler;
    //分享信息
    private ServiceShareEntity shareEntity;
    //长按保存的图片地址
    private String saveImageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_support_detail_web;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_support_detail_title;
    }

    @Override
    protected void initView() {
        mWebView.setWebViewClient(new MyWebViewClient(this, null, ivClose, mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient(null));

        sharePopupWindow = new SharePopupWindow(this, this);
        // The API object is created and then registered under the same app id, which the Weixin
        // SDK requires before share requests can be sent through weixinAPI.
        weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        weixinAPI.registerApp("YOUR_WEIXIN_APP_ID");

        // Registered with the app-wide auth info; later used by ShareUtils.shareWeb2Weibo and by
        // onActivityResult to deliver Weibo share results.
        shareHandler = WBAPIFactory.createWBAPI(this);
        shareHandler.registerApp(this, MyApplication.getInstance().getWeiboAuthInfo());

        // Returning true consumes the long press, so the web view's own long-press handling does
        // not run. Whether anything is offered for saving is decided only after the permission
        // check.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                requestPermission();
                return true;
            }
        });

        // Resets the application-wide value set through setGotoDetail to null each time this
        // screen initialises its views.
        getMyApplication().setGotoDetail(null);
    }

    @Override
    protected void initData() {
        // With no extra the id is 0, and 0 is what the detail URL, the share and follow requests,
        // and getShopId all use.
        goodId = getIntent().getIntExtra("GOOD_ID", 0);

        // The detail query runs alongside the page load; it only affects the collection icon and
        // detailEntity, not the page.
        queryDetail();

        mWebView.loadUrl(Const.SUPPORT_DETAIL_URL);

        //注册调用安卓回调
        //获取用户token
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The token is read when the page calls, not when the handler is registered, so a
                // call made after logging in gets the current token. It is sent back as the JSON
                // form of GetTokenEntity.
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });

        //跳转登录
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Posts NEED_LOGIN with false for some other subscriber to handle; the page's
                // callback is never answered.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, false));
            }
        });

        //向网页提供当前的id
        mWebView.registerHandler("getShopId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers with the id this screen was opened with, for example {"id":12}
                // serialised through FastJsonUtils.
                IDEntity idEntity = new IDEntity();
                idEntity.setId(goodId);
                function.onCallBack(FastJsonUtils.getBeanToJson(idEntity));
            }
        });

        //跳转详情页
        mWebView.registerHandler("goShop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data gets no reply at all. Unparsable data or an id of 0 or less gets "go
                // shop failed". For example, data {"id":12} opens this activity for item 12 and
                // replies success.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            // goShop opens a new instance of this same activity for the given id.
                            into(SupportDetailWebActivity.this, idEntity.getId());
                            function.onCallBack("go shop success");
                        } else {
                            function.onCallBack("go shop failed");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go shop failed");
                    }
                }
            }
        });

        //跳转活动支持页
        mWebView.registerHandler("goSupport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same checks and replies as goShop, just with support wording; empty data again
                // gets no reply.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            // Like goShop, this opens another instance of this activity.
                            into(SupportDetailWebActivity.this, idEntity.getId());
                            function.onCallBack("go support success");
                        } else {
                            function.onCallBack("go support failed");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go support failed");
                    }
                }
            }
        });

        //跳转文章详情页
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same id validation as goShop, but a valid id opens ArticleDetailWebActivity
                // instead.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null && idEntity.getId() > 0) {
                            ArticleDetailWebActivity.into(SupportDetailWebActivity.this, idEntity.getId());
                            function.onCallBack("go article success");
                        } else {
                            function.onCallBack("go article failed");
                        }
                    } catch (Exception e) {
                        function.onCallBack("go article failed");
                    }
                }
            }
        });

        //跳转地址页
        mWebView.registerHandler("goAddr", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the address screen without replying to the page.
                AddressWebActivity.into(SupportDetailWebActivity.this);
            }
        });

        //跳转我的积分获得
        mWebView.registerHandler("goIntegralGain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The helper is given the target class and handles the login check before opening
                // IntegralGainWebActivity.
                CheckLoginManager.toTargetActivityBeforeCheckLogin(SupportDetailWebActivity.this, IntegralGainWebActivity.class);
            }
        });

        //跳转首页
        mWebView.registerHandler("goHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The home event is posted first, then this screen is closed; no reply goes back
                // to the page.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.INTO_HOME_FRAGMENT));
                finish();
            }
        });

        //跳转支付页
        mWebView.registerHandler("goPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the payment screen; a later PAY_SUCCESS event makes this page refresh, as
                // handled in eventBusProcess.
                PaymentWebActivity.into(SupportDetailWebActivity.this);
            }
        });
    }

    /**
     * 查询活动详情
     */
    private void queryDetail() {
        // The URL is GOODS_DETAIL with the id appended as text; id 12 gives GOODS_DETAIL + "12".
        EasyHttp.get(Const.GOODS_DETAIL + goodId).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();

                AppUtils.parseHttpException(SupportDetailWebActivity.this, e, "");
            }

            @Override
            public void onSuccess(String data) {
                showComplete();

                try {
                    //解析数据
                    detailEntity = FastJsonUtils.getJsonToBean(data, GoodsDetailEntity.class);

                    // is_collect 1 means collected and shows the red icon; any other value shows
                    // the gray one.
                    if (detailEntity.getIs_collect() == 1) {
                        ivCollection.setImageResource(R.mipmap.collection_red);
                    } else {
                        ivCollection.setImageResource(R.mipmap.collection_gray);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void itemOnClickListenerBottomPop(int item) {
        // The popup is dismissed first, so it closes whichever item was picked.
        if (null != sharePopupWindow && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }

        // Image URLs are gathered for every pick, but only the QQ Zone case (4) uses them.
        ArrayList<String> shareImageList = new ArrayList<>();
        if (!AppUtils.listIsEmpty(shareEntity.getImages())) {
            for (GoodsImageEntity entity : shareEntity.getImages()) {
                shareImageList.add(entity.getUrl());
            }
        }

        // Picks 0 and 1 call the same Weixin share, differing only in the last argument (0 or 1).
        // Pick 2 shares to Weibo, 3 to QQ and 4 to QQ Zone with the images. Any other index shares
        // nothing.
        switch (item) {
            case 0:
                ShareUtils.shareWeb2Weixin(this, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), weixinAPI, 0);
                break;
            case 1:
                ShareUtils.shareWeb2Weixin(this, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), weixinAPI, 1);
                break;
            case 2:
                ShareUtils.shareWeb2Weibo(this, shareHandler, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url());
                break;
            case 3:
                ShareUtils.shareWeb2QQ(this, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), iShareQQListener);
                break;
            case 4:
                ShareUtils.share2QQZone(this, shareEntity.getTitle(), shareEntity.getDesc(), shareImageList, shareEntity.getShare_url(), iShareQQListener);
                break;
        }
    }

    /**
     * QQ分享回调监听
     */
    private IUiListener iShareQQListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
            toast(R.string.share_cancel);
        }
    };

    /**
     * 查询分享信息
     */
    private void queryShareInfo() {
        // The loading indicator shown here is cleared by showComplete in both callbacks.
        showLoading();

        EasyHttp.post(Const.GOODS_SHARE)
                .params("id", String.valueOf(goodId))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();

                        AppUtils.parseHttpException(SupportDetailWebActivity.this, e, getString(R.string.error_query_share_info));
                    }

                    @Override
                    public void onSuccess(String data) {
                        showComplete();

                        try {
                            //解析数据
                            shareEntity = FastJsonUtils.getJsonToBean(data, ServiceShareEntity.class);

                            // The popup opens only after share info has parsed into a non-null
                            // entity, so the item handler has shareEntity to read.
                            if (shareEntity == null) return;

                            //展开分享弹窗
                            sharePopupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 收藏或取消收藏活动
     */
    private void doFollow() {
        // The same endpoint both collects and uncollects; the local state flips only after the
        // server reports success.
        EasyHttp.post(Const.FOLLOW)
                .params("id", String.valueOf(goodId))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();

                        if (detailEntity == null) return;

                        // The error text is chosen from the state before the request. A collected
                        // item (1) reports an unfollow failure, and anything else reports a follow
                        // failure.
                        if (detailEntity.getIs_collect() == 1) {
                            //取消收藏失败
                            AppUtils.parseHttpException(SupportDetailWebActivity.this, e, getString(R.string.error_unfollow_failed));
                        } else {
                            //收藏失败
                            AppUtils.parseHttpException(SupportDetailWebActivity.this, e, getString(R.string.error_follow_failed));
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        showComplete();

                        if (detailEntity == null) return;

                        // The flag is flipped and the icon redrawn to match. For example, 1
                        // becomes 0 and the icon turns gray.
                        if (detailEntity.getIs_collect() == 1) {
                            detailEntity.setIs_collect(0);
                        } else {
                            detailEntity.setIs_collect(1);
                        }

                        if (detailEntity.getIs_collect() == 1) {
                            ivCollection.setImageResource(R.mipmap.collection_red);
                        } else {
                            ivCollection.setImageResource(R.mipmap.collection_gray);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page's history and leaves the screen only when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The web view is resumed, paused and destroyed through the helper, each before the
        // matching super call.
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

    @Override
    public void onLeftClick(View v) {
        // The title bar's left action behaves like the back key: page history first, then close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right action starts the share flow: fetch share info, then show the
        // popup.
        queryShareInfo();
    }

    /**
     * Starts this screen for an item; the GOOD_ID key must match the one initData reads.
     */
    public static void into(Context context, int goodId) {
        Intent intent = new Intent();
        intent.setClass(context, SupportDetailWebActivity.class);
        intent.putExtra("GOOD_ID", goodId);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_close, R.id.iv_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_collection:
                // With no stored token, opens WelcomeActivity with IS_LOGIN_GO_TO set to false
                // instead of sending the follow request.
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    Intent intent = new Intent();
                    intent.setClass(this, WelcomeActivity.class);
                    intent.putExtra("IS_LOGIN_GO_TO", false);
                    startActivity(intent);
                } else {
                    doFollow();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying the Weibo SDK action go to the Weibo handler. Every other result,
        // including a null intent, is passed to the Tencent SDK with the QQ listener.
        if (data != null && "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(data.getAction())) {
            shareHandler.doResultIntent(data, this);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, iShareQQListener);
        }
    }

    /**
     * Weibo share succeeded.
     */
    @Override
    public void onComplete() {
        toast(R.string.share_success);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        // The failure toast appends the SDK's error code and message, for example "<share_failed>
        // Code:<code> <message>".
        toast(getString(R.string.share_failed) + " Code:" + uiError.errorCode + " " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        toast(R.string.share_cancel);
    }

    /**
     * Runs on the main thread because both cases touch the web view. PAY_SUCCESS calls the page's
     * "refresh" handler with empty data and ignores the reply. LOGIN_SUCCESS reloads the page so
     * it asks for the new token.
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
        }
    }

    /**
     * Storage access is requested before offering to save an image. Nothing happens unless all
     * requested permissions are granted, and nothing happens on denial.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .constantRequest()
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            // The hit test describes the element under the last touch, which is
                            // the long-pressed one. Only plain images and images inside links are
                            // offered for saving.
                            WebView.HitTestResult result = mWebView.getHitTestResult();
                            int type = result.getType();
                            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                //获取图片路径
                                saveImageUrl = result.getExtra();
                                new MessageDialog.Builder(SupportDetailWebActivity.this)
                                        .setTitle(R.string.tip)
                                        .setMessage(R.string.save_image_to_local)
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                ImageUtils.download(SupportDetailWebActivity.this, saveImageUrl);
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
}
