/*
 * Hosts the user's follow list page. Bridge calls return the login token and open either a goods
 * detail or a support detail for the id the page sends.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

public class MyFollowWebActivity extends MyWebActivity {
    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MY_FOLLOW_URL);

        // Returns the stored login token to the page as JSON.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });

        // Empty data returns with no reply. A null parse, an id of 0 or below, or an exception
        // replies "go shop failed". A positive id opens the goods detail and replies success.
        mWebView.registerHandler("goShop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null) {
                        function.onCallBack("go shop failed");
                        return;
                    }

                    int id = idEntity.getId();
                    if (id <= 0) {
                        function.onCallBack("go shop failed");
                        return;
                    }

                    GoodDetailWebActivity.into(MyFollowWebActivity.this, id);
                    function.onCallBack("go shop success");

                } catch (Exception e) {
                    function.onCallBack("go shop failed");
                }
            }
        });

        // Never replies: empty data, a null parse or a non-positive id just return, and exceptions
        // are swallowed. Only a positive id opens the support detail.
        mWebView.registerHandler("goSupport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null ||
                            idEntity.getId() <= 0) return;

                    SupportDetailWebActivity.into(MyFollowWebActivity.this, idEntity.getId());
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Starts this screen from any context with no extras.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyFollowWebActivity.class);
        context.startActivity(intent);
    }
}
