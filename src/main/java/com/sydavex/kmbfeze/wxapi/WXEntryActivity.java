/*
 * Receives WeChat SDK callbacks for login and message sharing, and turns a successful login into
 * user details through two chained HTTP calls. onResp takes the authorization code, and getResult
 * exchanges it on a worker thread for an openid and access token. Those reach MyHandler on the
 * main thread, which keeps them in static fields and starts getUserInfo. Its result returns
 * through the handler, which builds a WXUserEntity, posts it on EventBus and finishes the
 * activity. Any HTTP or JSON failure on either worker thread just finishes the activity.
 */
package com.sydavex.kmbfeze.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.WXUserEntity;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends MyActivity implements IWXAPIEventHandler {


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    private IWXAPI weixinAPI;
    private static final int RETURN_OPENID_ACCESSTOKEN = 0;
    private static final int RETURN_NICKNAME_UID = 1;
    /**
     * Static so that MyHandler, a static nested class, can read and write them; they carry the
     * token pair and expiry from the first response until the second response builds the
     * WXUserEntity.
     */
    private static String openID;
    private static String accessToken;
    private static long expiresin;
    private static int gender;
    private MyHandler handler;

    @Override
    protected void initView() {
        //三个参数，第三个是是否开启调试模式
        weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The app id is registered before handleIntent so the SDK can route the launching intent
        // to onReq or onResp on this instance.
        weixinAPI.registerApp("YOUR_WX_APP_ID");
        // A launching intent the SDK cannot handle is only logged, and the activity stays open.
        try {
            Intent intent = getIntent();
            weixinAPI.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = new MyHandler(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest WeChat callback rather than the
        // intent that created the activity.
        setIntent(intent);
        weixinAPI.handleIntent(intent, this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The loading indicator stays up while callbacks and network calls run, and showComplete
        // in onResp or the handler hides it again.
        showLoading();
    }

    @Override
    public void onReq(BaseReq req) {
        // 2: send-message-to-WeChat request
        if (req.getType() == 2) {
            Bundle bundle = new Bundle();
            ((SendMessageToWX.Req) req).fromBundle(bundle);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Type 1 is the login (auth) response and type 2 the send-message response, so errCode and
        // type together choose whether to start the token exchange or just close.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (1 == resp.getType()) //获取登录Token
                {
                    String code = ((SendAuth.Resp) resp).code;
                    getResult(code);//去获得当前用户微信信息
                    // This is posted right after the worker thread starts, so subscribers get
                    // WEIXIN_LOGIN_STOP before WEIXIN_LOGIN_SUCCESS, which comes only after both
                    // requests finish.
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.WEIXIN_LOGIN_STOP));
                } else if (resp.getType() == 2) {
                    showComplete();
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showComplete();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (1 == resp.getType()) //获取登录Token
                {
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.WEIXIN_LOGIN_STOP));
                }
                showComplete();
                finish();
                break;
            // Other error codes hide the loading indicator but leave the activity open.
            default:
                showComplete();
                break;
        }

    }

    /**
     * Runs a blocking OkHttp call on a new thread. On success it sends openid, access token and
     * expiry to the handler as a Bundle tagged RETURN_OPENID_ACCESSTOKEN and returns early. A
     * non-2xx status, an IOException or a missing JSON key falls through to finishing the
     * activity.
     */
    private void getResult(final String code) {
        new Thread() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                        "appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
                Request request = new Request.Builder().url(url).build();
                try {
                    Response response = new OkHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        JSONObject result = new JSONObject(response.body().string());
                        // getString throws JSONException when the key is absent, for example when
                        // the body reports an error instead of a token, and the catch below then
                        // leads to finish.
                        String openidResult = result.getString("openid").trim();
                        String accessTokenResult = result.getString("access_token").trim();
                        // expiresin goes straight into the static field from this worker thread
                        // and also into the bundle; the handler later reads the static field, not
                        // the bundle value.
                        expiresin = result.getLong("expires_in");
                        Message message = handler.obtainMessage();
                        message.what = RETURN_OPENID_ACCESSTOKEN;
                        Bundle bundle = new Bundle();
                        bundle.putString("openid", openidResult);
                        bundle.putString("access_token", accessTokenResult);
                        bundle.putLong("expiresin", expiresin);
                        message.obj = bundle;
                        handler.sendMessage(message);
                        return;
                    }
                    // Only reached when the status is not successful, so the body is closed before
                    // finishing.
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // finish is posted to the main thread because this code runs on the worker thread.
                runOnUiThread(WXEntryActivity.this::finish);
            }
        }.start();
    }

    /**
     * Same pattern as getResult, using the token pair from the first response to fetch profile
     * fields and passing them to the handler tagged RETURN_NICKNAME_UID.
     */
    private void getUserInfo(final String openid, final String accessToken) {
        new Thread() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
                Request request = new Request.Builder().url(url).build();
                try {
                    Response response = new OkHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        JSONObject result = new JSONObject(response.body().string());
                        String nickname = result.getString("nickname");
                        String unionid = result.getString("unionid");
                        String headimgurl = result.getString("headimgurl");
                        // The integer "sex" field becomes gender. This local shadows the static
                        // field, which the handler sets later.
                        int gender = result.getInt("sex");
                        Message message = handler.obtainMessage();
                        message.what = RETURN_NICKNAME_UID;
                        Bundle bundle = new Bundle();
                        bundle.putString("nickname", nickname);
                        bundle.putString("unionid", unionid);
                        bundle.putString("headimgurl", headimgurl);
                        bundle.putInt("gender", gender);
                        message.obj = bundle;
                        handler.sendMessage(message);
                        return;
                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(WXEntryActivity.this::finish);
            }
        }.start();
    }

    /**
     * Static with a WeakReference so that queued messages do not keep the activity strongly
     * reachable. It is built in initView on the main thread, so it runs handleMessage on the main
     * looper.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityReference;

        public MyHandler(WXEntryActivity activity) {
            activityReference = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETURN_OPENID_ACCESSTOKEN:
                    Bundle bundle = (Bundle) msg.obj;
                    // The second response does not carry the openid or token, so they are stored
                    // here for the RETURN_NICKNAME_UID case to put into the entity.
                    accessToken = bundle.getString("access_token");
                    openID = bundle.getString("openid");
                    activityReference.get().getUserInfo(openID, accessToken);//去拿用户信息
                    break;
                case RETURN_NICKNAME_UID:
                    activityReference.get().showComplete();
                    Bundle userInfo = (Bundle) msg.obj;
                    String nickname = userInfo.getString("nickname");
                    String unionid = userInfo.getString("unionid");
                    String headimgurl = userInfo.getString("headimgurl");
                    gender = userInfo.getInt("gender");
                    WXUserEntity wxUserEntity = new WXUserEntity();
                    wxUserEntity.setAccessToken(accessToken);
                    wxUserEntity.setExpiresin(expiresin);
                    wxUserEntity.setGender(gender);
                    wxUserEntity.setHeadImageUrl(headimgurl);
                    wxUserEntity.setNickname(nickname);
                    wxUserEntity.setUnionid(unionid);
                    wxUserEntity.setOpenID(openID);
                    // The entity joins both responses: token, openid and expiry from the first,
                    // and nickname, unionid, avatar URL and gender from the second.
                    EventBus.getDefault().post(new MessageEvent<>(EventTag.WEIXIN_LOGIN_SUCCESS, wxUserEntity));
                    activityReference.get().finish();
                    break;
            }
        }
    }
}
