/*
 * Web screen for editing an address. After loading the edit page, it registers the same getToken
 * handler that the other web screens use. That handler answers each page request with the stored
 * login token wrapped in GetTokenEntity and serialized to JSON. The static into method opens the
 * screen with a plain explicit Intent.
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

public class AddressEditWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.EDIT_ADDR_URL);

        // The page must call this bridge name exactly; the data it sends is ignored.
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
     * The caller passes nothing in, so the page itself decides which address to edit.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddressEditWebActivity.class);
        context.startActivity(intent);
    }

}
