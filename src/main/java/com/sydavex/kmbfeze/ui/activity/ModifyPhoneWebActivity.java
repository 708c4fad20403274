/*
 * Loads the change-phone web page and answers its "getToken" bridge call with the stored login
 * token as JSON. into() starts the activity from a given context. The page has no other native
 * handler, so it cannot ask native code to navigate.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

// 修改手机号WebActivity
public class ModifyPhoneWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.CHANGE_PHONE_URL);
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                // The token is read at call time, so the page gets the value stored at the moment
                // it asks.
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
    }

    /**
     * 跳转此Activity
     */
    public static void into(Context context) {
        // Plain explicit intent with no extras; the caller should be an Activity, since no
        // new-task flag is set.
        Intent intent = new Intent();
        intent.setClass(context, ModifyPhoneWebActivity.class);
        context.startActivity(intent);
    }
}
