/*
 * Loads the page whose URL comes from the "url" extra written by into(), and registers a
 * "getToken" bridge handler that answers the page's script with the stored login token as JSON.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

public class CommonWebActivity extends MyWebActivity {

    private String url;

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url);
        // The token is read when the page calls the handler, so each call gets the value stored at
        // that moment.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity token = new GetTokenEntity();
                token.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(token));
            }
        });
    }

    public static void into(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
