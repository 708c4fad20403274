/*
 * Tests the mine tab signed in and signed out. Signed in, it seeds one article and one comment
 * through the API and waits for the profile. It then refreshes after a second article, shares to
 * QQ, opens each entry and logs out through the settings screen. Signed out, it waits for the
 * login screen and checks that a LOGOUT event resets the article counter.
 */
package com.sydavex.kmbfeze.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.ui.activity.IntegralDetailWebActivity;
import com.sydavex.kmbfeze.ui.activity.MainActivity;
import com.sydavex.kmbfeze.ui.activity.MyArticleWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyBasicInfoWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyBidWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyCollectionWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyCommentWebActivity;
import com.sydavex.kmbfeze.ui.activity.MyLikeWebActivity;
import com.sydavex.kmbfeze.ui.activity.SettingActivity;
import com.sydavex.kmbfeze.ui.activity.WelcomeActivity;
import com.tencent.tauth.Tencent;

import io.flutter.embedding.android.FlutterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineFragmentTest extends AppTestCase {

    /** Signed in: profile and counters from user/show, pull-to-refresh reloads them, the app is shared
     *  with the user's id, and every entry opens its screen; logging out clears the user's name and id. */
    @Test
    public void profileRefreshShareAndEntries() {
        String token = signInNewUser("13700000221");
        // The user id comes from user/show, so the shared link can be checked as SHARE_APP_URL
        // followed by that id.
        int userId = JSON.parseObject(api("user/show", token)).getIntValue("id");
        api("article/store", token, "title", "我的第一帖", "class_id", "2");
        // The comment goes to article 1, not to the user's own post, so the counter must count
        // comments written by the user.
        api("article/comment", token, "id", "1", "content", "不错");
        MainActivity main = openMineTab();
        View mine = mineView(main);
        TextView articles = mine.findViewById(R.id.tv_my_articles);
        // The tab shows the phone number as the name, so waiting on it marks the profile as
        // loaded.
        waitUntil("the profile", () -> "13700000221".equals(text(mine, R.id.tv_name)));
        assertEquals("我的说说 1", articles.getText().toString());
        assertEquals("我的评论 1", text(mine, R.id.tv_my_comments));

        api("article/store", token, "title", "第二帖", "class_id", "2");
        ((SmartRefreshLayout) mine.findViewById(R.id.smart_layout)).autoRefresh();
        waitUntil("the refreshed counter", () -> "我的说说 2".equals(articles.getText().toString()));

        click(mine, R.id.tv_my_share_app);
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.v_share_items);
        items.getChildAt(3).performClick(); // QQ friends
        assertEquals(Const.SHARE_APP_URL + userId, Tencent.getLastShareParams().getString("targetUrl"));

        // ids and screens are parallel arrays: clicking each entry must start the screen at the
        // same index. The order entry tv_my_order opens a FlutterActivity.
        int[] ids = {R.id.v_user_info, R.id.tv_my_bid, R.id.tv_my_order, R.id.tv_my_service_order, R.id.tv_my_articles,
                R.id.tv_my_comments, R.id.tv_my_like, R.id.tv_my_setting, R.id.tv_my_collection};
        Class<?>[] screens = {MyBasicInfoWebActivity.class, MyBidWebActivity.class, FlutterActivity.class,
                IntegralDetailWebActivity.class, MyArticleWebActivity.class, MyCommentWebActivity.class,
                MyLikeWebActivity.class, SettingActivity.class, MyCollectionWebActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(mine, ids[i]);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }

        // logged out in the settings: neither the name nor the shared link is the user's any more
        click(start(SettingActivity.class, new Intent()), R.id.tv_logout);
        assertEquals("", text(mine, R.id.tv_name));
        click(mine, R.id.tv_my_share_app);
        items.getChildAt(3).performClick();
        // Once logged out, no user id is known, so the share bundle carries no targetUrl at all.
        assertNull(Tencent.getLastShareParams().getString("targetUrl"));
    }

    /** Logged out: the profile request is refused, so the app asks for a login; logout resets the counters. */
    @Test
    public void loggedOutAsksForLoginAndLogoutResets() {
        MainActivity main = openMineTab();
        // Without a token the profile request is refused. The lambda keeps polling started intents
        // until one targets WelcomeActivity.
        waitUntil("the login screen", () -> {
            Intent next = nextStarted(main);
            return next != null && WelcomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        TextView articles = mineView(main).findViewById(R.id.tv_my_articles);
        // The counter is set by hand to 5, so a reset to 0 can only come from the LOGOUT event. It
        // is checked right after posting, without any wait.
        articles.setText("我的说说 5");
        EventBus.getDefault().post(new MessageEvent<>(EventTag.LOGOUT));
        assertEquals("我的说说 0", articles.getText().toString());
    }

    private static MainActivity openMineTab() {
        // Only starts main and clicks the mine button; callers wait for the data themselves.
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.rdv_mine);
        return main;
    }

    private static View mineView(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no MineFragment");
    }
}
