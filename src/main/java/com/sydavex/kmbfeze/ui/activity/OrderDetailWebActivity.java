/*
 * Shows an order's detail web page and serves its bridge calls. The page can read the login token
 * and the order id as JSON, and it can ask to open the payment or address screen. The order id is
 * the ORDER_ID extra set by into and read once in initData.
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

//订单详情页
public class OrderDetailWebActivity extends MyWebActivity {

    //订单id
    private int orderId;

    @Override
    protected void initData() {
        // A missing extra yields 0, which getOrderId then reports to the page.
        orderId = getIntent().getIntExtra("ORDER_ID", 0);

        mWebView.loadUrl(Const.ORDER_DETAIL_URL);

        //token参数
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
        //订单id
        mWebView.registerHandler("getOrderId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                IDEntity entity = new IDEntity();
                entity.setId(orderId);
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
        //跳转支付页
        mWebView.registerHandler("goPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Ignores data and never calls function, so the page's callback gets no reply. The
                // handler only starts the payment screen, and goAddr below behaves the same way
                // for the address screen.
                PaymentWebActivity.into(OrderDetailWebActivity.this);
            }
        });
        //跳转地址页
        mWebView.registerHandler("goAddr", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AddressWebActivity.into(OrderDetailWebActivity.this);
            }
        });
    }

    /**
     * The key written here must match the one read in initData, or the page receives order id 0.
     */
    public static void into(Context context, int orderId){
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailWebActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }
}
