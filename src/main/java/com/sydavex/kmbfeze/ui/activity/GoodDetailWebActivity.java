/*
 * Shows a product detail page in a bridge-enabled WebView and links it to native features: login
 * state, opening other screens, favouriting, sharing and saving images. initData reads the product
 * id from the launching Intent, fetches the detail JSON to set the favourite icon, loads the fixed
 * detail URL and registers the handlers that the page calls by name. The title bar's right button
 * fetches share data into shareEntity and shows the share popup from that success path; the
 * popup's item click then reads shareEntity to pick a channel. Weibo and QQ share results come
 * back through onActivityResult and the listener callbacks.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
 * Acts as the share popup's item listener and as the Weibo share callback, so the Weibo results
 * land in onComplete, onError and onCancel below.
 */
public class GoodDetailWebActivity extends MyActivity implements PopWindowItemClickListener, WbShareCallback {

    @BindView(R.id.v_parent)
    LinearLayout vParent;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.pb_web_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_web_view)
    BridgeWebView mWebView;
    /**
     * Also handed to MyWebViewClient together with the WebView in initView.
     */
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    /**
     * Stays null until queryShareInfo succeeds; itemOnClickListenerBottomPop reads it when a share
     * channel is picked.
     */
    private ServiceShareEntity shareEntity;
    // 分享 弹框
    private SharePopupWindow sharePopupWindow;
    // 微信
    private IWXAPI weixinAPI;
    // 微博分享接口实例
    private IWBAPI shareHandler;
    // 详情
    private GoodsDetailEntity detailEntity;
    // 商品id
    private int goodId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail_web;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_good_detail_title;
    }

    @Override
    protected void initView() {
        // The client gets the close icon and the WebView, and the chrome client gets null.
        mWebView.setWebViewClient(new MyWebViewClient(this, null, ivClose, mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient(null));

        // 分享 弹框
        sharePopupWindow = new SharePopupWindow(this, this);

        // The same app id is used to create the WeChat API and to register it, and both steps
        // happen before any share call uses weixinAPI.
        weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        weixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        shareHandler = WBAPIFactory.createWBAPI(this);
        // Registered with the application's Weibo auth info; shareHandler is used later both to
        // share and to read the result intent in onActivityResult.
        shareHandler.registerApp(this, MyApplication.getInstance().getWeiboAuthInfo());

        // A long press starts the storage permission request, which can lead to saving the pressed
        // image.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                requestPermission();
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run as well.
                return true;
            }
        });
        // Resets the application's goto-detail value to null once this screen has been set up.
        getMyApplication().setGotoDetail(null);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing; into() is the launcher that puts it. It must be
        // set before queryDetail and the getShopId handler read it.
        goodId = getIntent().getIntExtra("GOOD_ID", 0);
        queryDetail();
        // The detail request and the page load both run asynchronously, so either one may finish
        // first.
        mWebView.loadUrl(Const.GOOD_DETAIL_URL);
        // The reply is always a serialised GetTokenEntity, but the login token is filled in only
        // while the current page has the same origin as GOOD_DETAIL_URL; on any other page the
        // entity is sent without a token.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                if (isDetailPageLoaded()) {
                    entity.setToken(MMKVUtils.getLoginToken());
                }
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
        // Asks the app to log in by posting NEED_LOGIN on the EventBus; the page gets no callback
        // reply.
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 去登录
                EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, false));
            }
        });
        // Replies with the product id taken from the launching Intent, wrapped as JSON.
        mWebView.registerHandler("getShopId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 获取商品id
                IDEntity entity = new IDEntity();
                entity.setId(goodId);
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
        mWebView.registerHandler("goShop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data gets no reply at all. Otherwise the data is parsed as an IDEntity; a
                // positive id opens a new detail screen on top of this one and replies with
                // success, while an id of zero or less, a null parse or a parse exception replies
                // with failure.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity entity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (entity != null && entity.getId() > 0) {
                            GoodDetailWebActivity.into(GoodDetailWebActivity.this, entity.getId());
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
        // Follows the same parse and reply rules as goShop and opens GoodDetailWebActivity as
        // well.
        mWebView.registerHandler("goSupport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity entity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (entity != null && entity.getId() > 0) {
                            GoodDetailWebActivity.into(GoodDetailWebActivity.this, entity.getId());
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
        // Follows the same parse and reply rules, but a positive id opens
        // ArticleDetailWebActivity.
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 去资讯详情
                if (!TextUtils.isEmpty(data)) {
                    try {
                        IDEntity entity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (entity != null && entity.getId() > 0) {
                            ArticleDetailWebActivity.into(GoodDetailWebActivity.this, entity.getId());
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
        // Opens the address screen without replying; eventBusProcess answers a SELECT_ADDRESS
        // event by asking the page to refresh.
        mWebView.registerHandler("goAddr", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AddressWebActivity.into(GoodDetailWebActivity.this);
            }
        });
    }

    private boolean isDetailPageLoaded() {
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(Const.GOOD_DETAIL_URL);
        return home.getHost() != null
                && home.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(home.getScheme(), page.getScheme())
                && home.getPort() == page.getPort();
    }

    /**
     * 获取商品详情
     */
    private void queryDetail() {
        // The product id is appended straight onto the endpoint, so id 12 requests GOODS_DETAIL
        // followed by "12".
        EasyHttp.get(Const.GOODS_DETAIL + goodId).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showComplete();
                AppUtils.parseHttpException(GoodDetailWebActivity.this, e, "");
            }

            @Override
            public void onSuccess(String data) {
                showComplete();
                try {
                    // If parsing throws, detailEntity keeps its previous value; if it returns
                    // null, the null check below throws and is swallowed. In both cases the icon
                    // keeps its layout image, and doFollow later changes nothing while
                    // detailEntity is null.
                    detailEntity = FastJsonUtils.getJsonToBean(data, GoodsDetailEntity.class);
                    // An is_collect of 1 shows the red icon, and any other value shows the gray
                    // one.
                    if (detailEntity.getIs_collect() == 1) {
                        ivCollection.setImageResource(R.mipmap.collection_red);
                    } else {
                        ivCollection.setImageResource(R.mipmap.collection_gray);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * The popup is dismissed first. Positions 0 to 4 pick WeChat friend, WeChat moments, Weibo, QQ
     * and QQ zone, and any other position does nothing further.
     */
    @Override
    public void itemOnClickListenerBottomPop(int position) {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }

        // Image URLs are collected for every position, but only the QQ zone share uses the list;
        // it stays empty when the entity has no images.
        ArrayList<String> imgUrlList = new ArrayList<>();
        if (!AppUtils.listIsEmpty(shareEntity.getImages())) {
            for (GoodsImageEntity imageEntity : shareEntity.getImages()) {
                imgUrlList.add(imageEntity.getUrl());
            }
        }

        switch (position) {
            case 0:
                // 微信好友
                ShareUtils.shareWeb2Weixin(this, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), weixinAPI, 0);
                break;
            case 1:
                // 微信朋友圈
                ShareUtils.shareWeb2Weixin(this, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), weixinAPI, 1);
                break;
            case 2:
                // 微博
                ShareUtils.shareWeb2Weibo(this, shareHandler, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url());
                break;
            case 3:
                // qq
                ShareUtils.shareWeb2QQ(this, shareEntity.getTitle(), shareEntity.getDesc(), shareEntity.getShare_url(), iShareQQListener);
                break;
            case 4:
                // qq空间
                ShareUtils.share2QQZone(this, shareEntity.getTitle(), shareEntity.getDesc(), imgUrlList, shareEntity.getShare_url(), iShareQQListener);
                break;
        }
    }

    /**
     * Runs on the main thread because both handled cases touch the WebView; every other tag is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent event) {
        switch (event.getTag()) {
            // Reloading makes the page ask for the token again, so getToken now returns the new
            // login token.
            case LOGIN_SUCCESS:
                // 登录成功
                mWebView.reload();
                break;
            case SELECT_ADDRESS:
                // 选择了地址
                mWebView.callHandler("refresh", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and only leaves the activity once there is no page
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Weibo result is recognised by its intent action, handed to shareHandler, and then the
        // method returns so the QQ handler never sees it; every other result, including a null
        // intent, goes to Tencent with the QQ listener.
        if (data != null && "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(data.getAction())) {
            // 分享 微博
            shareHandler.doResultIntent(data, this);
            return;
        }
        // 分享 qq
        Tencent.onActivityResultData(requestCode, resultCode, data, iShareQQListener);
    }

    @Override
    protected void onResume() {
        // The WebView is resumed, paused and destroyed through WebViewLifecycleUtils before each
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
        // Does the same as the back key: it goes back in page history and only finishes when there
        // is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick(View v) {
        // 分享
        queryShareInfo();
    }

    /**
     * 获取分享信息
     */
    private void queryShareInfo() {
        // The loading indicator is shown here and cleared in both callbacks.
        showLoading();
        EasyHttp.post(Const.GOODS_SHARE)
                .params("id", String.valueOf(goodId))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(GoodDetailWebActivity.this, e, getString(R.string.error_query_share_info));
                    }

                    @Override
                    public void onSuccess(String data) {
                        showComplete();
                        try {
                            // A null result simply returns without the popup, and a parse
                            // exception is swallowed the same way, so a failed parse shows nothing
                            // to the user.
                            shareEntity = FastJsonUtils.getJsonToBean(data, ServiceShareEntity.class);
                            if (shareEntity == null) {
                                return;
                            }
                            // The popup is anchored to the bottom of the root layout.
                            sharePopupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * 关注
     */
    private void doFollow() {
        // The same endpoint and id are sent whether the product is being favourited or
        // unfavourited; this request shows no loading state, but both callbacks still call
        // showComplete.
        EasyHttp.post(Const.FOLLOW)
                .params("id", String.valueOf(goodId))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        if (detailEntity == null) {
                            return;
                        }
                        // The error message is chosen from the current state: is_collect 1 means
                        // removing the favourite failed, and anything else means adding it failed.
                        if (detailEntity.getIs_collect() == 1) {
                            AppUtils.parseHttpException(GoodDetailWebActivity.this, e, getString(R.string.error_unfollow_failed));
                        } else {
                            AppUtils.parseHttpException(GoodDetailWebActivity.this, e, getString(R.string.error_follow_failed));
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        showComplete();
                        if (detailEntity == null) {
                            return;
                        }
                        // On success the local flag is flipped and the icon redrawn, so 1 becomes
                        // 0 with the gray icon, and 0 becomes 1 with the red one.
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

    /**
     * Launch this screen through this method, since it puts the GOOD_ID extra that initData reads.
     */
    public static void into(Context context, int goodId) {
        Intent intent = new Intent();
        intent.setClass(context, GoodDetailWebActivity.class);
        intent.putExtra("GOOD_ID", goodId);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_collection, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // With no stored login token, the favourite icon opens WelcomeActivity with
            // IS_LOGIN_GO_TO set to false instead of calling the server.
            case R.id.iv_collection:
                // 收藏
                if (TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    // 去登录
                    Intent intent = new Intent();
                    intent.setClass(this, WelcomeActivity.class);
                    intent.putExtra("IS_LOGIN_GO_TO", false);
                    startActivity(intent);
                } else {
                    doFollow();
                }
                break;
            // Unlike the back button, close finishes at once even when the WebView has history.
            case R.id.iv_close:
                finish();
                break;
        }
    }

    // 分享 qq
    private IUiListener iShareQQListener = new IUiListener() {
        // This listener is passed to both QQ share calls and to Tencent.onActivityResultData. Only
        // a cancel shows a toast; a completion or an error shows nothing.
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

    // 微博分享成功
    @Override
    public void onComplete() {
        toast(R.string.share_success);
    }

    // 微博分享失败
    @Override
    public void onError(com.sina.weibo.sdk.common.UiError error) {
        // The toast adds the SDK's numeric code and message after the failure text, for example
        // "<failed text> Code:<code> <message>".
        toast(getString(R.string.share_failed) + " Code:" + error.errorCode + " " + error.errorMessage);
    }

    // 微博分享取消
    @Override
    public void onCancel() {
        toast(R.string.share_cancel);
    }

    // 保存图片的地址
    private String saveImageUrl;

    /**
     * It requests the whole storage permission group. Only when every permission is granted does
     * it look at what was long-pressed. A plain image or an image inside a link stores the image
     * URL and asks for confirmation, and confirming passes that URL to ImageUtils.download. Any
     * other target, a partial grant or a denial does nothing.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .constantRequest()
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            WebView.HitTestResult result = mWebView.getHitTestResult();        // 获取长按点的类型
                            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                    result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                // The URL is stored in a field so the dialog's confirm callback
                                // can read it later.
                                saveImageUrl = result.getExtra();
                                new MessageDialog.Builder(GoodDetailWebActivity.this)
                                        .setTitle(R.string.tip)
                                        .setMessage(R.string.save_image_to_local)
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                ImageUtils.download(GoodDetailWebActivity.this, saveImageUrl);
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {

                                            }
                                        }).setGravity(Gravity.CENTER)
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
