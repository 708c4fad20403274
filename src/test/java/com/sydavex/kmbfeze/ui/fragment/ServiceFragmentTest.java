/*
 * Tests the service tab with a new signed-in account. The tab loads SERVICE_INDEX_URL, asks the
 * page for type 1 once it has loaded, and for type 3 when the third tab is tapped. It also shows
 * one unread message, opens goods and search, and signs out when the page calls goLogin.
 */
package com.sydavex.kmbfeze.ui.fragment;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static com.sydavex.kmbfeze.testing.BridgeCalls.lastCallTo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.activity.GoodDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.SearchServiceWebActivity;
import com.sydavex.kmbfeze.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The service tab of the main screen. */
public class ServiceFragmentTest extends AppTestCase {

    @Test
    public void serviceTabListsByTabShowsUnreadAndOpensGoods() {
        signInNewUser("13718000001"); // a new account has one unread welcome message
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rdv_service).performClick();
        idle();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) tab = f.getView();
        }
        BridgeWebView web = tab.findViewById(R.id.wv_web_view);
        assertEquals(Const.SERVICE_INDEX_URL, shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView loads no page, so the client's onPageFinished is called by hand.
        // The 300 ms of looper time lets the work that follows the page load reach the bridge.
        shadowOf(web).getWebViewClient().onPageFinished(web, Const.SERVICE_INDEX_URL); // the page has loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("{\"type\":\"1\"}", lastCallTo(web, "serverList"));
        TextView unread = tab.findViewById(R.id.tv_unread_count);
        // The unread count arrives over the network after the page load, so it is awaited rather
        // than read at once.
        waitUntil("the unread count", () -> unread.getVisibility() == View.VISIBLE);
        assertEquals("1", unread.getText().toString());
        ((ViewGroup) tab.findViewById(R.id.common_tab_layout)).getChildAt(2).performClick();
        // Tapping child 2 of the tab layout, the third tab, must send type 3.
        assertEquals("{\"type\":\"3\"}", lastCallTo(web, "serverList"));

        assertEquals("go shop success", call(web, "goShop", "{\"id\":1}"));
        assertEquals(1, assertStarted(main, GoodDetailWebActivity.class).getIntExtra(Const.GOOD_ID, 0));
        tab.findViewById(R.id.tv_keyword).performClick();
        assertStarted(main, SearchServiceWebActivity.class);

        // the page found the login gone: signed out, to the login screens
        call(web, "goLogin", null);
        assertEquals("", MMKVUtils.getLoginToken());
        assertStarted(main, WelcomeActivity.class);
    }
}
