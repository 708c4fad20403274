/*
 * Checks the auction tab in two ways. End to end, it signs in, switches to the tab and calls the
 * web page's bridge handlers, then checks the token handed over and the detail screens started. In
 * isolation, it binds one adapter row to two auctions in turn and advances the main looper, so the
 * countdown and price can be read.
 */
package com.sydavex.kmbfeze.ui.fragment;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.BidEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.DateUtils;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.config.BidQueryTypeEnum;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.activity.BidDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.SearchBidWebActivity;
import com.sydavex.kmbfeze.ui.activity.SubjectDetailWebActivity;
import com.sydavex.kmbfeze.ui.adapter.BidItemAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.List;

/** The auction tab of the main screen. */
public class BidFragmentTest extends AppTestCase {

    @Test
    public void bidTabOpensAuctionsSubjectsAndSearch() {
        // The token is kept so the test can check that goLogin hands the page the same token with
        // a "Bearer " prefix.
        String token = signInNewUser("13719000001");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rdv_bid).performClick();
        idle();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BidFragment) tab = f.getView();
        }
        BridgeWebView web = tab.findViewById(R.id.wv_web_view);
        assertEquals(Const.BID_INDEX_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer " + token, JSON.parseObject(call(web, "goLogin", null)).getString("token"));

        // Each successful call must answer with its exact success string and start the detail
        // screen with the id from its JSON. The id is read back from the started intent's extra,
        // with 0 as the default.
        assertEquals("go auaction success", call(web, "goAuaction", "{\"id\":1}"));
        assertEquals(1, assertStarted(main, BidDetailWebActivity.class).getIntExtra(Const.BID_ID, 0));
        assertEquals("go subject success", call(web, "goSubject", "{\"id\":4}"));
        assertEquals(4, assertStarted(main, SubjectDetailWebActivity.class).getIntExtra(Const.SUBJECT_ID, 0));
        // a bad id is answered as failed, empty data not at all
        assertEquals("go subject failed", call(web, "goSubject", "{}"));
        assertNull(call(web, "goAuaction", ""));
        assertNull(nextStarted(main));

        ((ViewGroup) tab.findViewById(R.id.tb_bid_title)).getChildAt(2).performClick(); // the title bar's search
        assertStarted(main, SearchBidWebActivity.class);
    }

    /** An in-bidding row that the list recycles for another auction counts down to that auction's end
     *  alone, and shows no bid of the last one when the new one has none. */
    @Test
    public void inBiddingRowReboundShowsItsOwnAuction() {
        // Both end times are formatted with the app's date format relative to now. The first
        // auction ends in one hour and has one bid of 120; the second ends in three hours and has
        // no bid array at all.
        long now = System.currentTimeMillis();
        List<BidEntity> items = FastJsonUtils.getJsonToList("[{\"name\":\"青花瓷瓶\",\"end_at\":\""
                + DateUtils.DATE_FORMAT_YMDHMS_EN.format(new Date(now + 3600_000)) + "\",\"bid\":[{\"bid_amount\":120}]},"
                + "{\"name\":\"紫砂壶\",\"end_at\":\"" + DateUtils.DATE_FORMAT_YMDHMS_EN.format(new Date(now + 3 * 3600_000)) + "\"}]",
                BidEntity.class);
        BidItemAdapter adapter = new BidItemAdapter(items, BidQueryTypeEnum.IN_BIDING.getCode());
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        // Advancing the looper by 1.5 s leaves just under an hour, shown as 0时59分. Only the first
        // five characters are compared, so the seconds, which depend on timing, stay out of the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0时59分", text(row.itemView, R.id.tv_timer).substring(0, 5));
        assertEquals("¥120", text(row.itemView, R.id.tv_now_price));

        // After the row is rebound and 0.7 s more pass, it must show the second auction's 2时59分. A
        // countdown still running for the first auction would show 0时59分 instead. The ¥-- shows
        // that the 120 bid of the first auction was cleared.
        adapter.bindViewHolder(row, 1); // scrolled: the row now shows the second auction
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("2时59分", text(row.itemView, R.id.tv_timer).substring(0, 5));
        assertEquals("¥--", text(row.itemView, R.id.tv_now_price));
        adapter.clearAll();
    }
}
