/*
 * Checks MainActivity's bottom tabs and how it reacts to app-wide EventBus events and to copied
 * text. Events go out through post, which idles the main looper afterwards, so each handler has
 * run before the assertions. The home tab's red dot is followed through sign-in, logout, a new
 * message and need-login, and a copied share code of type 1 is checked to lead a signed-out user
 * to registration.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    /** Tabs switch the pager; the home dot shows the unread count and follows logout, new message
     *  and need-login (a page asking for login, or a dead session that is cleared). */
    @Test
    public void tabsRedDotAndEvents() {
        signInNewUser("13700000201"); // a new account has one unread welcome message
        MainActivity main = start(MainActivity.class, new Intent());
        View dot = main.findViewById(R.id.rdv_home).findViewById(R.id.message_count_group);
        // The unread count loads asynchronously, so the dot is waited for.
        waitUntil("the unread dot", () -> dot.getVisibility() == View.VISIBLE);

        ViewPager pager = main.findViewById(R.id.view_pager);
        int[] tabs = {R.id.rdv_service, R.id.rdv_post, R.id.rdv_bid, R.id.rdv_mine};
        // The tabs after home map to pager items 1 to 4 in this order.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(i + 1, pager.getCurrentItem());
        }
        post(EventTag.INTO_HOME_FRAGMENT, null);
        assertEquals(0, pager.getCurrentItem());

        post(EventTag.LOGOUT, null);
        assertEquals(View.GONE, dot.getVisibility());
        post(EventTag.NEW_MESSAGE, null);
        waitUntil("the dot again", () -> dot.getVisibility() == View.VISIBLE);

        // NEED_LOGIN with false opens WelcomeActivity with IS_LOGIN_GO_TO set to false.
        post(EventTag.NEED_LOGIN, false);
        Intent login = nextStarted(main);
        assertEquals(WelcomeActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra(Const.IS_LOGIN_GO_TO, true));

        // With true the stored token is cleared and the dot hidden, and WelcomeActivity is opened
        // again.
        post(EventTag.NEED_LOGIN, true);
        assertEquals("", MMKVUtils.getLoginToken());
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Text of type 1 copied while the app was away: signed out, the main screen offers to register. */
    @Test
    public void copiedShareCodeOffersRegistration() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "{\"type\":\"1\",\"share_code\":\"INV77\"}"));
        MainActivity main = start(MainActivity.class, new Intent());
        // The clipboard is read when the window gains focus, so that callback is called by hand.
        main.onWindowFocusChanged(true);
        assertEquals("INV77", MMKVUtils.getShareCode());
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tip's positive button opens RegisterActivity once the looper has been idled.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(RegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Posts a MessageEvent on the default bus and idles, so subscribers on the main thread have
     * run when it returns.
     */
    private static void post(EventTag tag, Object data) {
        EventBus.getDefault().post(new MessageEvent<>(tag, data));
        idle();
    }
}
