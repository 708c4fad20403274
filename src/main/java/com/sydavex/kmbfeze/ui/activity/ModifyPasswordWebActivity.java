/*
 * Shows the change-password web page and connects it to native code. The bridge hands the page the
 * stored login token on "getToken". On "goLogin" it broadcasts a NEED_LOGIN event on the default
 * EventBus and closes this screen. into() starts the activity from a given context.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;

// 修改密码WebActivity
public class ModifyPasswordWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MODIFY_PASSWORD_URL);
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                // The page receives the token as a JSON object serialized from GetTokenEntity.
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The NEED_LOGIN event with the value true is posted before finish, so any
                // subscriber registered on the default bus receives it.
                EventBus.getDefault().post(new MessageEvent<>(EventTag.NEED_LOGIN, true));
                finish();
            }
        });
    }

    /**
     * 跳转此Activity
     */
    public static void into(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
        Intent intent = new Intent();
        intent.setClass(context, ModifyPasswordWebActivity.class);
        context.startActivity(intent);
    }
}
