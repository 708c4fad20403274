/*
 * Checks the auction screens, which are web pages with a bridge. BidDetailWebActivity is started
 * with a BID_ID extra, asked for its id and token, and then collect and share are exercised; each
 * go* handler is checked by the screen it starts and by that screen's extras. The second test does
 * the same for SubjectDetailWebActivity and MyBidWebActivity, then posts a PAY_SUCCESS event and
 * expects the list to open the order and finish. intent builds start intents carrying one int
 * extra.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static com.sydavex.kmbfeze.testing.BridgeCalls.popupShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An auction's detail page and the pages it leads to. */
public class BidDetailWebActivityTest extends AppTestCase {

    @Test
    public void auctionDetailCollectsSharesAndGoesToPriceConfirmAndPayment() {
        String token = signInNewUser("13719000011");
        // BID_ID 1 shows up both in the page answer {"id":1} and in the server lookup auaction/1.
        BidDetailWebActivity detail = start(BidDetailWebActivity.class, intent(BidDetailWebActivity.class, Const.BID_ID, 1));
        BridgeWebView web = detail.findViewById(R.id.wv_web_view);
        assertEquals(Const.BID_DETAIL_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"id\":1}", call(web, "getAuactionId", null));
        // goLogin answers a JSON object whose token field is the saved token prefixed with "Bearer
        // ".
        assertEquals("Bearer " + token, JSON.parseObject(call(web, "goLogin", null)).getString("token"));

        ImageView collect = detail.findViewById(R.id.iv_collection);
        // The gray icon marks that the details have arrived with is_collect 0; clicking before
        // that point would test nothing.
        waitUntil("the auction detail", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.collection_gray);
        collect.performClick();
        waitUntil("the collect", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.collection_red);
        // Asked with the user's token, so is_collect reflects this user's collect.
        assertEquals(1, JSON.parseObject(api("auaction/1", token)).getIntValue("is_collect"));
        // onRightClick with a null view opens the share sheet as a popup.
        detail.onRightClick(null);
        waitUntil("the share sheet", () -> popupShowing());

        // goPrice starts BidPriceWebActivity; that intent is launched so its own page can be
        // checked, and it answers getAuactionId with the same id 1.
        call(web, "goPrice", "{\"id\":1}");
        BidPriceWebActivity price = start(BidPriceWebActivity.class, assertStarted(detail, BidPriceWebActivity.class));
        BridgeWebView priceWeb = price.findViewById(R.id.wv_web_view);
        assertEquals(Const.BID_PRICE_DETAIL_URL, shadowOf(priceWeb).getLastLoadedUrl());
        assertEquals("{\"id\":1}", call(priceWeb, "getAuactionId", null));

        // goConfirm copies its id into ConfirmPayBidWebActivity's BID_ID extra: 7 in, 7 out.
        call(web, "goConfirm", "{\"id\":7}");
        assertEquals(7, assertStarted(detail, ConfirmPayBidWebActivity.class).getIntExtra(Const.BID_ID, 0));
        call(web, "goPayment", null);
        assertStarted(detail, PaymentWebActivity.class);
        // An empty string and text that is not JSON both start nothing, which the null afterwards
        // confirms.
        call(web, "goConfirm", "");
        call(web, "goPrice", "not json");
        assertNull(nextStarted(detail));
    }

    @Test
    public void subjectAndMyBidPagesOpenAuctionsAndOrders() {
        signInNewUser("13719000012");
        // SUBJECT_ID 4 is appended as "?id=4" to SUBJECT_URL, whereas the bid page's URL is fixed.
        SubjectDetailWebActivity subject = start(SubjectDetailWebActivity.class, intent(SubjectDetailWebActivity.class, Const.SUBJECT_ID, 4));
        BridgeWebView web = subject.findViewById(R.id.wv_web_view);
        assertEquals(Const.SUBJECT_URL + "?id=4", shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"id\":4}", call(web, "getSubjectId", null));
        assertEquals("go auaction success", call(web, "goAuaction", "{\"id\":2}"));
        assertEquals(2, assertStarted(subject, BidDetailWebActivity.class).getIntExtra(Const.BID_ID, 0));
        // An id of -1 is answered "go auaction failed".
        assertEquals("go auaction failed", call(web, "goAuaction", "{\"id\":-1}"));

        MyBidWebActivity mine = start(MyBidWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBidWebActivity.class));
        web = mine.findViewById(R.id.wv_web_view);
        // MyBidWebActivity loads MY_SALE_URL and needs no extra.
        assertEquals(Const.MY_SALE_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("go auaction success", call(web, "goAuaction", "{\"id\":1}"));
        assertStarted(mine, BidDetailWebActivity.class);
        call(web, "goConfirm", "{\"id\":9}");
        assertEquals(9, assertStarted(mine, ConfirmPayBidWebActivity.class).getIntExtra(Const.BID_ID, 0));
        call(web, "goAddr", null);
        assertStarted(mine, AddressWebActivity.class);
        call(web, "goPayment", null);
        assertStarted(mine, PaymentWebActivity.class);
        // a payment made from the list (as PaymentWebActivity reports one) leads to its order
        EventBus.getDefault().post(new MessageEvent<>(EventTag.PAY_SUCCESS, 12));
        // The event's payload 12 becomes the ORDER_ID extra of OrderDetailWebActivity, and the
        // list screen finishes itself.
        assertEquals(12, assertStarted(mine, OrderDetailWebActivity.class).getIntExtra(Const.ORDER_ID, 0));
        assertTrue(mine.isFinishing());
    }

    /**
     * Explicit intent for screen with id stored under key.
     */
    private static Intent intent(Class<?> screen, String key, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id);
    }
}
