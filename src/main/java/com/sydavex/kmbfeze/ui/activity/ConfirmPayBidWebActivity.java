/*
 * Hosts the confirm-payment web page for a single bid and connects it to native code. The bid id
 * arrives as an intent extra through into, is kept in a field, and is served back to the page on
 * request, along with the stored login token. Page calls open the payment and address screens.
 * EventBus messages flow back the other way: an address selection makes the page refresh, and a
 * successful payment replaces this screen with the order detail.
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
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmPayBidWebActivity extends MyWebActivity {
    private int bidId;

    @Override
    protected void initData() {
        // Defaults to 0 when the activity was started without the "BID_ID" extra, so the page
        // would then receive id 0.
        bidId=getIntent().getIntExtra("BID_ID",0);
        mWebView.loadUrl(Const.CONFIRM_PAY_URL);
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity=new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                // Replies with the stored login token wrapped in GetTokenEntity and serialized to
                // JSON.
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });

        mWebView.registerHandler("getAuactionId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                IDEntity idEntity=new IDEntity();
                // Replies with the bid id captured in initData, serialized to JSON the same way as
                // the token.
                idEntity.setId(bidId);
                function.onCallBack(FastJsonUtils.getBeanToJson(idEntity));
            }
        });

        mWebView.registerHandler("goPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the payment screen without calling function, so the page's callback gets
                // no reply.
                PaymentWebActivity.into(ConfirmPayBidWebActivity.this);
            }
        });

        mWebView.registerHandler("goAddr", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AddressWebActivity.into(ConfirmPayBidWebActivity.this);
            }
        });
    }

    public static void into(Context context,int bidId) {
        Intent intent = new Intent();
        intent.setClass(context, ConfirmPayBidWebActivity.class);
        intent.putExtra("BID_ID",bidId);
        context.startActivity(intent);
    }

    /**
     * Handled on the main thread because it touches the WebView and starts activities; tags other
     * than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusProcess(MessageEvent event) {
        switch (event.getTag()) {
            case SELECT_ADDRESS:
                // Asks the page's "refresh" handler to run with empty data; whatever it replies is
                // discarded.
                mWebView.callHandler("refresh", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case PAY_SUCCESS:
                // The event data must be an Integer, otherwise the cast throws; finishing
                // afterwards removes this confirm page from the back stack.
                OrderDetailWebActivity.into(this,(Integer) event.getData());
                finish();
                break;
        }
    }
}
