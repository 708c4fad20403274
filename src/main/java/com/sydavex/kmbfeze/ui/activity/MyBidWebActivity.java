/*
 * Hosts the user's bid list page and turns its bridge calls into native navigation: token lookup,
 * payment, auction detail, payment confirmation and address screens. Event-bus messages flow the
 * other way: a chosen address makes the page refresh, and a successful payment opens the order
 * detail and closes this screen.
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
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBidWebActivity extends MyWebActivity {
    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MY_SALE_URL);

        // Returns the stored login token to the page as JSON.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });

        // The payload is ignored and the page gets no reply.
        mWebView.registerHandler("goPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PaymentWebActivity.into(MyBidWebActivity.this);
            }
        });

        // Empty data returns with no reply. A null parse, an id of 0 or below, or any thrown
        // exception replies "go auaction failed". Only a positive id, for example 12, opens that
        // auction detail and replies success.
        mWebView.registerHandler("goAuaction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null) {
                        function.onCallBack("go auaction failed");
                        return;
                    }

                    int id = idEntity.getId();
                    if (id <= 0) {
                        function.onCallBack("go auaction failed");
                        return;
                    }

                    BidDetailWebActivity.into(MyBidWebActivity.this, id);
                    function.onCallBack("go auaction success");

                } catch (Exception e) {
                    function.onCallBack("go auaction failed");
                }
            }
        });

        // Unlike goAuaction, this never replies and passes on any parsed id, including 0 or
        // negatives; parse exceptions are swallowed.
        mWebView.registerHandler("goConfirm", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null) return;

                    int id = idEntity.getId();
                    ConfirmPayBidWebActivity.into(MyBidWebActivity.this, id);

                } catch (Exception e) {
                }
            }
        });

        mWebView.registerHandler("goAddr", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AddressWebActivity.into(MyBidWebActivity.this);
            }
        });
    }

    /**
     * Runs on the main thread so it can touch the web view and start screens; tags other than
     * these two are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent event) {
        switch (event.getTag()) {
            case SELECT_ADDRESS:
                // Asks the page to reload after an address is picked elsewhere; the page's reply
                // is ignored.
                mWebView.callHandler("refresh", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case PAY_SUCCESS:
                // The event data must be an Integer order id, or the cast throws; finishing means
                // back from the order detail skips this list.
                int id = (int) event.getData();
                OrderDetailWebActivity.into(this, id);
                finish();
                break;
        }
    }

    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyBidWebActivity.class);
        context.startActivity(intent);
    }
}
