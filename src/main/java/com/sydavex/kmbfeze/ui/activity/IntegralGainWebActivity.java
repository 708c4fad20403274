/*
 * Hosts a fixed web page in the inherited WebView and answers its JavaScript bridge calls with
 * native actions: returning the login token, opening payment, going home and sharing an invite.
 * initData prepares the share popup and the WeChat and Weibo handles, loads the page and registers
 * the four bridge handlers. The "invite" handler stores the parsed share payload in
 * inviteShareEntity and shows the popup, and the popup's item callback then reads that field to
 * pick a platform. Share outcomes return through onActivityResult, which routes Weibo results to
 * this activity's WbShareCallback methods and everything else to the QQ listener.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.InviteShareEntity;
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.ShareUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.sydavex.kmbfeze.widget.popupwindow.PopWindowItemClickListener;
import com.sydavex.kmbfeze.widget.popupwindow.SharePopupWindow;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralGainWebActivity extends MyWebActivity implements PopWindowItemClickListener, WbShareCallback {

    /**
     * WeChat handle, created and registered in initData and used by share positions 0 and 1.
     */
    private IWXAPI weixinAPI;
    /**
     * Weibo handle used to share at position 2 and to decode the Weibo result intent in
     * onActivityResult, so initData must have run before either.
     */
    private IWBAPI shareHandler;
    private SharePopupWindow sharePopupWindow;
    /**
     * Payload from the latest "invite" call; a null parse result still overwrites it but leaves
     * the popup hidden.
     */
    private InviteShareEntity inviteShareEntity;

    @Override
    protected void initData() {
        sharePopupWindow = new SharePopupWindow(this, this);
        // The same app id goes to both the factory and registerApp; the true flag asks WeChat to
        // check the app signature.
        weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        weixinAPI.registerApp("YOUR_WX_APP_ID");
        shareHandler = WBAPIFactory.createWBAPI(this);
        shareHandler.registerApp(this, MyApplication.getInstance().getWeiboAuthInfo());
        mWebView.loadUrl(Const.INTEGRAL_GAIN_URL);
        // The page's request data is ignored; the reply is the stored login token wrapped in a
        // GetTokenEntity and serialized to JSON.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        // Opens the payment screen without replying, so the page's callback is not invoked by this
        // handler.
        mWebView.registerHandler("goPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PaymentWebActivity.into(IntegralGainWebActivity.this);
            }
        });
        mWebView.registerHandler("goHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A non-empty stored token counts as logged in, so home is requested; otherwise a
                // login-needed event is posted. Either way the activity stack manager is then
                // asked to finish activities, with this class and SupportDetailWebActivity passed
                // in.
                if (!TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.INTO_HOME_FRAGMENT));
                } else {
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, true));
                }
                ActivityStackManager.getInstance().finishAllActivities(IntegralGainWebActivity.class, SupportDetailWebActivity.class);
            }
        });
        mWebView.registerHandler("invite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Null or empty data is ignored, and any parse or display exception is swallowed,
                // so a malformed payload simply shows nothing.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        inviteShareEntity = FastJsonUtils.getJsonToBean(data, InviteShareEntity.class);
                        if (inviteShareEntity == null) {
                            return;
                        }
                        // The popup sits at the bottom of vParent; the chosen item arrives in
                        // itemOnClickListenerBottomPop.
                        sharePopupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
                    } catch (Exception ignored) {

                    }
                }
            }
        });
    }

    /**
     * Starts this screen with no extras, since the page address is the fixed constant loaded in
     * initData.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IntegralGainWebActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent messageEvent) {
        // Only PAY_SUCCESS is handled: the page's "refresh" handler is called with empty data and
        // its reply ignored, letting the page react to the payment. Other tags do nothing.
        switch (messageEvent.getTag()) {
            case PAY_SUCCESS:
                mWebView.callHandler("refresh", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
        }
    }

    /**
     * The popup is dismissed first for every position. Positions outside 0 to 4 do nothing more.
     */
    @Override
    public void itemOnClickListenerBottomPop(int position) {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        switch (position) {
            // Every branch reads inviteShareEntity, so the popup must have been opened by the
            // "invite" handler first.
            case 0:
                //分享给微信好友
                ShareUtils.shareWeb2Weixin(this, inviteShareEntity.getTitle(), inviteShareEntity.getDesc(), inviteShareEntity.getShareUrl(), weixinAPI, 0);
                break;
            case 1:
                //分享到微信朋友圈
                ShareUtils.shareWeb2Weixin(this, inviteShareEntity.getTitle(), inviteShareEntity.getDesc(), inviteShareEntity.getShareUrl(), weixinAPI, 1);
                break;
            case 2:
                //分享到微博
                ShareUtils.shareWeb2Weibo(this, shareHandler, inviteShareEntity.getTitle(), inviteShareEntity.getDesc(), inviteShareEntity.getShareUrl());
                break;
            case 3:
                //分享到QQ好友
                ShareUtils.shareWeb2QQ(this, inviteShareEntity.getTitle(), inviteShareEntity.getDesc(), inviteShareEntity.getShareUrl(), iShareQQListener);
                break;
            case 4:
                //分享到qq空间
                ShareUtils.share2QQZone(this, inviteShareEntity.getTitle(), inviteShareEntity.getDesc(), null, inviteShareEntity.getShareUrl(), iShareQQListener);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo results are recognized by the SDK request action; anything else, including a null
        // intent, is passed to Tencent together with the QQ listener.
        if (data != null && "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(data.getAction())) {
            // Passing this activity as the callback makes the Weibo outcome land in onComplete,
            // onError or onCancel below.
            shareHandler.doResultIntent(data, this);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, iShareQQListener);
        }
    }

    @Override
    public void onComplete() {
        toast(R.string.share_success);
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        // The failure toast appends the Weibo error code and message to the localized text.
        toast(getString(R.string.share_failed) + " Code:" + uiError.errorCode + " " + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        toast(R.string.share_cancel);
    }

    /**
     * QQ results only produce a toast on cancel; completion and errors are silent.
     */
    private IUiListener iShareQQListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
            toast(R.string.share_cancel);
        }
    };

}
