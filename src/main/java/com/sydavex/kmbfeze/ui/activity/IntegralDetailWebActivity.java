/*
 * Opens the points detail page in the web view provided by MyWebActivity and answers three bridge
 * calls from it: getToken, goIngegralDetail and goIntegralGain. The token is put into the getToken
 * reply only while the loaded page shares the scheme, host and port of INTEGRAL_DETAIL_URL.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

public class IntegralDetailWebActivity extends MyWebActivity {
    @Override
    protected void initData() {
        mWebView.loadUrl(Const.INTEGRAL_DETAIL_URL);
        // The reply is always a serialised GetTokenEntity, and without a matching origin it goes
        // out with no token.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                if (isIntegralPageLoaded()) {
                    entity.setToken(MMKVUtils.getLoginToken());
                }
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
        // 积分明细
        mWebView.registerHandler("goIngegralDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens another instance of this same activity and sends no reply to the page.
                IntegralDetailWebActivity.into(IntegralDetailWebActivity.this);
            }
        });
        // 获取积分
        mWebView.registerHandler("goIntegralGain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Passes the IntegralGainWebActivity class to CheckLoginManager and sends no reply
                // to the page.
                CheckLoginManager.toTargetActivityBeforeCheckLogin(IntegralDetailWebActivity.this, IntegralGainWebActivity.class);
            }
        });
    }

    /**
     * Uses the same rule as the product detail screen: a case-insensitive host, an exact scheme
     * and an equal port, with the path ignored. An explicit default port does not match an omitted
     * one, because the omitted port reads as -1.
     */
    private boolean isIntegralPageLoaded() {
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(Const.INTEGRAL_DETAIL_URL);
        return home.getHost() != null
                && home.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(home.getScheme(), page.getScheme())
                && home.getPort() == page.getPort();
    }

    /**
     * Puts no extras on the Intent, since this page needs none.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IntegralDetailWebActivity.class);
        context.startActivity(intent);
    }

}
