/*
 * Runs PaymentWebActivity's payment bridge call against the test server for bid deposits, a won
 * auction sent to an address, and points recharges. Each payment goes through pay, which resets
 * toasts, expects no reply to the page and waits for the toast that ends the attempt, by default
 * the payment failure one. The other tests check how pay_type and amounts are read, which calls
 * are dropped silently, and how the confirm and order pages pass their ids to the page and open
 * the address and payment screens.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyApplication;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a bid deposit, a won auction or a recharge; the pay stand-in leaves them unpaid. */
public class PaymentWebActivityTest extends AppTestCase {

    @Test
    public void paymentsAreOrderedAndReportedUnpaid() {
        String token = signInNewUser("13720000001");
        PaymentWebActivity pay = start(PaymentWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentWebActivity.class));
        BridgeWebView web = pay.findViewById(R.id.wv_web_view);
        assertEquals(Const.PAYMENT_URL, shadowOf(web).getLastLoadedUrl());

        // Bidding 10 above the current final price makes this the highest bid, so the auction's
        // final price becomes that amount.
        int amount = JSON.parseObject(api("auaction/1", token)).getIntValue("final_price") + 10;
        pay(web, "{\"type\":1,\"auaction_item_id\":1,\"bid_amount\":" + amount + ",\"pay_type\":2}");
        JSONObject auction = JSON.parseObject(api("auaction/1", token));
        assertEquals(amount, auction.getIntValue("final_price"));
        // The new bid comes first in the list and stays awaiting payment, since the payment is
        // never completed.
        JSONObject bid = auction.getJSONArray("bid").getJSONObject(0);
        assertEquals("待支付", bid.getString("order_state_string"));

        // the won auction goes to one of the user's addresses: none chosen, or another's, is refused
        String own = JSON.parseObject(api("address/store", token, "name", "张三", "mobile_phone", "13720000001",
                "address", "幸福路1号")).getString("id");
        // An address stored under a second account must be refused for this user's order, just as
        // a null address_id is.
        String others = JSON.parseObject(api("address/store", register("13720000004", "secret1"),
                "address", "幸福路2号")).getString("id");
        // The order JSON stops after address_id so each call can append a different value and the
        // closing brace.
        String order = "{\"type\":2,\"order_auaction_id\":" + bid.getIntValue("id") + ",\"pay_type\":1,\"address_id\":";
        pay(web, order + "null}", "请选择收货地址");
        pay(web, order + others + "}", "请选择收货地址");
        pay(web, order + own + "}");
        // The result is reported only by toasts; the payment screen stays open afterwards.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payTypeAndChannelFollowThePageData() {
        signInNewUser("13720000002");
        PaymentWebActivity pay = start(PaymentWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentWebActivity.class));
        BridgeWebView web = pay.findViewById(R.id.wv_web_view);
        MyApplication app = MyApplication.getInstance();

        // wxAppId is cleared first so it shows which channel ran: pay_type 2 leaves it null, while
        // pay_type 1 sets the app id the order returned.
        app.setWxAppId(null);
        pay(web, "{\"type\":3,\"integral\":0.4,\"pay_type\":2}"); // raised to 1, which the server takes
        assertNull(app.getWxAppId()); // Alipay
        pay(web, "{\"type\":3,\"integral\":12.9,\"pay_type\":1}");
        assertEquals("wx_stand_in", app.getWxAppId()); // WeChat Pay, with the app id the order gave

        // refusals show the server's reason; empty, blank or unknown calls do nothing
        pay(web, "{\"type\":3,\"integral\":5,\"pay_type\":3}", "请选择支付方式");
        // A bid of 1 is below the minimum; the toast text includes an amount, so only its opening
        // is compared.
        pay(web, "{\"type\":1,\"auaction_item_id\":1,\"bid_amount\":1,\"pay_type\":1}", null);
        assertEquals(true, lastToast().startsWith("出价不能低于"));
        // An unknown order id is refused with the server's own message.
        pay(web, "{\"type\":2,\"order_auaction_id\":999999,\"address_id\":\"3\",\"pay_type\":1}", "订单不存在");
        // Toasts are reset here so the final check proves that the three dropped calls show
        // nothing.
        ShadowToast.reset();
        // An empty string, an empty object and an unknown type 4 all get no reply and no toast.
        assertNull(call(web, "payment", ""));
        assertNull(call(web, "payment", "{}"));
        assertNull(call(web, "payment", "{\"type\":4,\"pay_type\":1}"));
        assertNull(lastToast());
    }

    @Test
    public void confirmAndOrderPagesHandTheirIdsOn() {
        signInNewUser("13720000003");
        ConfirmPayBidWebActivity confirm = start(ConfirmPayBidWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmPayBidWebActivity.class).putExtra(Const.BID_ID, 5));
        BridgeWebView web = confirm.findViewById(R.id.wv_web_view);
        assertEquals(Const.CONFIRM_PAY_URL, shadowOf(web).getLastLoadedUrl());
        // getAuactionId returns the BID_ID extra as a JSON object with a single id field.
        assertEquals("{\"id\":5}", call(web, "getAuactionId", null));
        call(web, "goAddr", null);
        assertStarted(confirm, AddressWebActivity.class);
        call(web, "goPayment", null);
        assertStarted(confirm, PaymentWebActivity.class);

        OrderDetailWebActivity order = start(OrderDetailWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailWebActivity.class).putExtra(Const.ORDER_ID, 8));
        web = order.findViewById(R.id.wv_web_view);
        assertEquals(Const.ORDER_DETAIL_URL, shadowOf(web).getLastLoadedUrl());
        // getOrderId works the same way with the ORDER_ID extra.
        assertEquals("{\"id\":8}", call(web, "getOrderId", null));
        call(web, "goPayment", null);
        assertStarted(order, PaymentWebActivity.class);
        call(web, "goAddr", null);
        assertStarted(order, AddressWebActivity.class);
    }

    /** The page's payment call; the order is made, then the pay stand-in answers unpaid. */
    private static void pay(BridgeWebView web, String data) {
        pay(web, data, "支付失败");
    }

    /**
     * With toast null the helper only waits for some toast and leaves checking the text to the
     * caller.
     */
    private static void pay(BridgeWebView web, String data, String toast) {
        ShadowToast.reset();
        assertNull(call(web, "payment", data)); // the page gets no reply
        // The order request and the payment answer arrive asynchronously, so the first toast marks
        // the end of the attempt.
        waitUntil("the payment", () -> lastToast() != null);
        if (toast != null) {
            assertEquals(toast, lastToast());
        }
    }
}
