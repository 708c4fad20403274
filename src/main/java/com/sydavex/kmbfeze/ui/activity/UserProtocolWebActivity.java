/*
 * Shows the user protocol page in the shared web screen and exposes one bridge handler, getToken.
 * It answers with the stored login token as JSON, read at the moment the page calls.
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

public class UserProtocolWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.USER_PROTOCOL_URL);

        //获取用户token
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
    }

    /**
     * No extras are passed, since initData reads nothing from the intent.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserProtocolWebActivity.class);
        context.startActivity(intent);
    }
}
