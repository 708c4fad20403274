/*
 * Shows the entry screen where the user ticks the agreement checkbox and then continues as guest,
 * opens phone login, or signs in through QQ, WeChat or Weibo. Each third-party path puts that
 * platform's user identifier in thirdLoginCode and calls login, which posts it to the server and
 * routes on the returned token. WeChat results arrive as EventBus events. QQ and Weibo results
 * come back through onActivityResult into their SDK listeners. initData reads isLoginGoto and the
 * bundle kept in CheckLoginManager from the launching intent, and login uses isLoginGoto after a
 * successful sign-in.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.entity.LoginAndRegisterEntity;
import com.sydavex.kmbfeze.entity.WXUserEntity;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.LoginTypeEnum;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends MyActivity {

    /**
     * Assigned by WelcomeActivity_ViewBinding; a click on this view is also routed to
     * onViewClicked, which opens the protocol page.
     */
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    // 微博 Web 授权类，提供登陆等功能
    private IWBAPI ssoHandler;

    // QQ登陆的对象
    private Tencent tencent;

    // 微信的api
    private IWXAPI weixinAPI;

    // 第三方登陆成功后返回的ID
    private String thirdLoginCode;

    // 登录后是否直接进入到主页
    private boolean isLoginGoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Creates the WeChat API handle and registers the app id here, so wechatLogin can call
        // sendReq later without further setup.
        weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        weixinAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initData() {
        // Defaults to true, so a launch without the extra sends a successful login to
        // MainActivity. False makes login post LOGIN_SUCCESS and finish instead.
        isLoginGoto = getIntent().getBooleanExtra("IS_LOGIN_GO_TO", true);
        // The bundle goes into a static field of CheckLoginManager. When the extra is absent,
        // getBundleExtra returns null and the instanceof test fails, so any bundle left from an
        // earlier launch is cleared.
        if (getIntent().getBundleExtra("put_bundle_key") instanceof Bundle) {
            CheckLoginManager.sBundle = getIntent().getBundleExtra("put_bundle_key");
        } else {
            CheckLoginManager.sBundle = null;
        }
    }

    @OnClick({R.id.tv_guest, R.id.tv_user_protocol, R.id.v_mobile_login, R.id.v_qq_login, R.id.v_weibo_login,
            R.id.v_wechat_login, R.id.checkbox})
    public void onViewClicked(View view) {
        // Every login entry requires the agreement checkbox to be ticked first; the guest and
        // protocol entries do not.
        switch (view.getId()) {
            case R.id.checkbox:
                checkbox.setChecked(checkbox.isChecked());
                break;
            case R.id.tv_guest:
                // Guest entry opens MainActivity without any server login call.
                startActivityFinish(MainActivity.class);
                break;
            case R.id.tv_user_protocol:
                UserProtocolWebActivity.into(this);
                break;
            case R.id.v_mobile_login:
                if (!checkbox.isChecked()) {
                    toast("需要同意《示例用户协议》");
                    return;
                }

                if (isAgreeProtocol()) {
                    Intent intent = new Intent();
                    // Passes isLoginGoto on, so phone login gets the same after-login destination
                    // this screen would use.
                    intent.putExtra("IS_LOGIN_GO_TO", isLoginGoto);
                    intent.setClass(this, LoginByPhoneActivity.class);
                    startActivity(intent);
                } else {
                    toast(R.string.please_agree_protocol_tip);
                }
                break;
            case R.id.v_qq_login:
                if (!checkbox.isChecked()) {
                    toast("需要同意《示例用户协议》");
                    return;
                }

                if (isAgreeProtocol()) {
                    qqLogin();
                } else {
                    toast(R.string.please_agree_protocol_tip);
                }
                break;
            case R.id.v_wechat_login:
                if (!checkbox.isChecked()) {
                    toast("需要同意《示例用户协议》");
                    return;
                }
                if (isAgreeProtocol()) {
                    wechatLogin();
                } else {
                    toast(R.string.please_agree_protocol_tip);
                }
                break;
            case R.id.v_weibo_login:
                if (!checkbox.isChecked()) {
                    toast("需要同意《示例用户协议》");
                    return;
                }
                if (isAgreeProtocol()) {
                    weiboLogin();
                } else {
                    toast(R.string.please_agree_protocol_tip);
                }
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void wechatLogin() {
        // Authorization starts only when the WeChat app is installed. The reply reaches this
        // screen as a WEIXIN_LOGIN_SUCCESS or WEIXIN_LOGIN_STOP event, which eventBusProcess
        // handles.
        if (weixinAPI.isWXAppInstalled()) {
            showLoading();
            // 微信授权登录
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; state is a fixed value sent with the request.
            req.scope = "snsapi_userinfo";
            req.state = "auth_state"; // 非必要验证
            weixinAPI.sendReq(req);
        } else {
            toast(R.string.confirm_weixin_installed);
        }
    }

    /**
     * Receives the Weibo authorization result. A valid session supplies the Weibo uid as
     * thirdLoginCode and starts the server login.
     */
    private class MyWbAuthListener implements com.sina.weibo.sdk.auth.WbAuthListener {
        @Override
        public void onComplete(Oauth2AccessToken token) {
            if (token.isSessionValid()) {
                // 成功获得授权
                thirdLoginCode = token.getUid();
                login(LoginTypeEnum.WEIBO.getCode());
            }
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError uiError) {
            // Hides the loading indicator and shows the SDK's own error message.
            showComplete();
            toast(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            showComplete();
        }
    }

    /**
     * 微博登陆
     */
    private void weiboLogin() {
        showLoading();
        // A new API instance is made on each attempt and kept in ssoHandler so that
        // onActivityResult can forward the authorization result to it.
        ssoHandler = WBAPIFactory.createWBAPI(this);
        ssoHandler.registerApp(this, MyApplication.getInstance().getWeiboAuthInfo());
        ssoHandler.authorize(new MyWbAuthListener());
    }

    /**
     * qq登陆
     */
    private void qqLogin() {
        // Login starts only when no valid QQ session exists. The result returns through
        // Tencent.onActivityResultData to loginListener.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (!tencent.isSessionValid()) {
            showLoading();
            tencent.login(this, "all", loginListener);
        }
    }

    private boolean isAgreeProtocol() {
        return checkbox.isChecked();
    }

    /**
     * Sends the third-party type and identifier with an empty phone and password, plus the JPush
     * registration id for this device. The token field of the reply decides the route. The literal
     * unregister opens BindPhoneActivity with the type and code, and freeze shows a frozen-account
     * tip. Any other value is treated as the login token.
     */
    private void login(String loginType) {
        showLoading();
        EasyHttp.post(Const.LOGIN)
                .params("login_third_party", loginType)
                .params("identification_code", thirdLoginCode)
                .params("mobile_phone", "")
                .params("password", "")
                .params("registration_id", JPushInterface.getRegistrationID(this))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        toast(R.string.login_failed);
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            LoginAndRegisterEntity loginAndRegisterEntity =
                                    new Gson().fromJson(s, LoginAndRegisterEntity.class);

                            if ("unregister".equals(loginAndRegisterEntity.getToken())) { // 没有注册
                                Intent intent = new Intent();
                                intent.setClass(WelcomeActivity.this, BindPhoneActivity.class);
                                intent.putExtra("LOGIN_TYPE", loginType);
                                intent.putExtra("THIRD_LOGIN_CODE", thirdLoginCode);
                                startActivity(intent);

                            } else if ("freeze".equals(loginAndRegisterEntity.getToken())) {
                                toast(R.string.user_freeze_tip);

                            } else {
                                // The token is stored through MMKVUtils before navigating or
                                // posting the success event.
                                MMKVUtils.saveLoginToken(loginAndRegisterEntity.getToken());
                                // When isLoginGoto is true the main screen opens. Otherwise
                                // subscribers to LOGIN_SUCCESS are notified and this screen
                                // closes, returning to whatever launched it.
                                if (isLoginGoto) {
                                    startActivity(MainActivity.class);
                                    loginComplete();

                                } else {
                                    EventBus.getDefault().post(
                                            new MessageEvent(EventTag.LOGIN_SUCCESS));
                                    finish();
                                }
                            }

                        } catch (Exception e) {
                            toast(R.string.login_failed);
                        }
                        showComplete();
                    }
                });
    }

    /**
     * Shared QQ listener that takes the openid from the response as thirdLoginCode. A missing
     * openid throws JSONException, which is only printed, so no login call follows.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            showComplete();
            try {
                thirdLoginCode = values.getString("openid");
                login(LoginTypeEnum.QQ.getCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Null responses and empty JSON objects are ignored; only non-empty objects reach
            // doComplete.
            if (null == response) return;
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) return;
            doComplete(jsonResponse);
        }

        /**
         * Does nothing by default; loginListener overrides it to start the server login.
         */
        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
            showComplete();
        }

        @Override
        public void onCancel() {
            showComplete();
        }
    }

    /**
     * Delivered on the main thread. A WeChat success event carries a WXUserEntity, and its unionid
     * becomes thirdLoginCode for the login call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent event) {
        switch (event.getTag()) {
            case WEIXIN_LOGIN_SUCCESS:
                // 微信授权成功
                showComplete();
                WXUserEntity wxUserEntity = (WXUserEntity) event.getData();
                thirdLoginCode = wxUserEntity.getUnionid();
                login(LoginTypeEnum.WECHAT.getCode());
                break;

            case WEIXIN_LOGIN_STOP:
                showComplete();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both SDKs need the raw activity result. Weibo gets it only once weiboLogin has created
        // ssoHandler. QQ gets it on every result, with loginListener receiving the reply.
        super.onActivityResult(requestCode, resultCode, data);
        // 微博
        if (ssoHandler != null) {
            ssoHandler.authorizeCallback(requestCode, resultCode, data);
        }
        // QQ
        Tencent.onActivityResultData(requestCode, resultCode, data,loginListener);
    }
}
