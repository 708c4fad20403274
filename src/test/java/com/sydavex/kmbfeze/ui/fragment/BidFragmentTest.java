package com.sydavex.kmbfeze.ui.fragment;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.activity.BidDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.SearchBidWebActivity;
import com.sydavex.kmbfeze.ui.activity.SubjectDetailWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The auction tab of the main screen. */
public class BidFragmentTest extends AppTestCase {

    @Test
    public void bidTabOpensAuctionsSubjectsAndSearch() {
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
}
