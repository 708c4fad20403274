/*
 * Drives the points screens through their web bridge. The first test signs up a user, opens the
 * mine tab of MainActivity and then the points gain page, and checks its invite, goPayment and
 * goHome calls: the QQ share, the recharge order and the return to the home tab. The second test
 * checks the points detail page signed out and then signed in: goIntegralGain goes to
 * WelcomeActivity without a session and to the gain page with one, and getToken hands the page the
 * saved token.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static com.sydavex.kmbfeze.testing.BridgeCalls.popupShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Earning points (invite share, recharge, back home) and the points detail. */
public class IntegralWebActivityTest extends AppTestCase {

    @Test
    public void pointsPageSharesInviteRechargesAndGoesHome() {
        signInNewUser("13721000001");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rdv_mine).performClick();
        ViewPager tabs = main.findViewById(R.id.view_pager);
        // The mine tab is pager item 4, so a later goHome can be seen moving the same pager back
        // to item 0.
        assertEquals(4, tabs.getCurrentItem());
        IntegralGainWebActivity gain = start(IntegralGainWebActivity.class, new Intent(main, IntegralGainWebActivity.class));
        BridgeWebView web = gain.findViewById(R.id.wv_web_view);
        assertEquals(Const.INTEGRAL_GAIN_URL, shadowOf(web).getLastLoadedUrl());

        call(web, "invite", "{\"title\":\"邀请好友\",\"desc\":\"注册得积分\",\"shareUrl\":\"http://share/7\"}");
        assertTrue(popupShowing());
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.v_share_items);
        items.getChildAt(3).performClick(); // QQ
        // The share parameters are read back from the Tencent SDK's last share, so the invite's
        // shareUrl must arrive as targetUrl and its title unchanged.
        assertEquals("http://share/7", Tencent.getLastShareParams().getString("targetUrl"));
        assertEquals("邀请好友", Tencent.getLastShareParams().getString("title"));

        call(web, "goPayment", null);
        // goPayment must start PaymentWebActivity, and that screen is then run so its own bridge
        // can take the recharge call of type 3.
        PaymentWebActivity pay = start(PaymentWebActivity.class, assertStarted(gain, PaymentWebActivity.class));
        call(pay.findViewById(R.id.wv_web_view), "payment", "{\"type\":3,\"integral\":100,\"pay_type\":1}");
        // The recharge is never completed here, so the wait ends on the failure toast and not on a
        // result.
        waitUntil("the recharge order", () -> "支付失败".equals(lastToast()));

        // goHome goes to the gain page's bridge, not the payment one; it must finish that screen
        // and move the still-running MainActivity pager back to the home item.
        call(web, "goHome", null);
        assertTrue(gain.isFinishing());
        assertEquals(0, tabs.getCurrentItem());
    }

    @Test
    public void pointsDetailGivesTokenAndOpensGainAfterLogin() {
        IntegralDetailWebActivity detail = start(IntegralDetailWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralDetailWebActivity.class));
        BridgeWebView web = detail.findViewById(R.id.wv_web_view);
        assertEquals(Const.INTEGRAL_DETAIL_URL, shadowOf(web).getLastLoadedUrl());
        // The session is cleared after the page has loaded, so the first goIntegralGain must send
        // the user to WelcomeActivity.
        MMKVUtils.clearLoginInfo();
        call(web, "goIntegralGain", null);
        assertStarted(detail, WelcomeActivity.class);

        String token = signInNewUser("13721000002");
        // getToken answers with a JSON object whose token field is the saved token with a Bearer
        // prefix.
        assertEquals("Bearer " + token, JSON.parseObject(call(web, "getToken", null)).getString("token"));
        call(web, "goIntegralGain", null);
        assertStarted(detail, IntegralGainWebActivity.class);
        // The handler name goIngegralDetail must match the page's call exactly; it reopens
        // IntegralDetailWebActivity.
        call(web, "goIngegralDetail", null);
        assertStarted(detail, IntegralDetailWebActivity.class);
    }
}
