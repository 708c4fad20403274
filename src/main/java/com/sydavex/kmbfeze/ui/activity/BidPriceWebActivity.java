/*
 * Shows a bid's price record page in the shared web activity, passing the stored token and the bid
 * id from the intent to the page through its getToken and getAuactionId bridge calls.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

/**
 * 价格记录
 */
public class BidPriceWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Read from "BID_ID", or 0 when the extra is missing. It is captured by the getAuactionId
        // handler below.
        int bidId = intent.getIntExtra("BID_ID", 0);
        mWebView.loadUrl(Const.BID_PRICE_DETAIL_URL);
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });
        mWebView.registerHandler("getAuactionId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                IDEntity idEntity = new IDEntity();
                idEntity.setId(bidId);
                function.onCallBack(FastJsonUtils.getBeanToJson(idEntity));
            }
        });
    }

    /**
     * Stores the id under "BID_ID", the same key initData reads.
     */
    public static void into(Context context, int bidId) {
        Intent intent = new Intent();
        intent.putExtra("BID_ID", bidId);
        intent.setClass(context, BidPriceWebActivity.class);
        context.startActivity(intent);
    }
}
