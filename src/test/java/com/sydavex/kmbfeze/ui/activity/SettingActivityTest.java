/*
 * Walks the settings screen signed in and then signed out. MainActivity is opened first and its
 * unread dot waited on, so the logout done in settings can be seen reaching another screen. Each
 * entry is clicked in turn and the started intent matched to its screen. After logout, a fresh
 * settings screen must send an account entry through the login screen with its target recorded.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.CheckLoginManager;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;

public class SettingActivityTest extends AppTestCase {

    /** Signed in, the entries open their screens and the version is the latest; log out clears the
     *  session, tells the main screen and closes settings; then the account entries ask for a login. */
    @Test
    public void entriesVersionCheckAndLogout() {
        signInNewUser("13700000231");
        MainActivity main = start(MainActivity.class, new Intent());
        View dot = main.findViewById(R.id.rdv_home).findViewById(R.id.message_count_group);
        waitUntil("the unread dot", () -> dot.getVisibility() == View.VISIBLE);

        SettingActivity setting = start(SettingActivity.class, new Intent());
        // The expected version is fixed text and has to match what the app reports.
        assertEquals("V3.0.7", ((android.widget.TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        int[] ids = {R.id.tv_modify_password, R.id.tv_modify_phone, R.id.tv_address, R.id.tv_feedback,
                R.id.tv_user_protocol, R.id.tv_about_us};
        Class<?>[] screens = {ModifyPasswordWebActivity.class, ModifyPhoneWebActivity.class, AddressWebActivity.class,
                FeedbackWebActivity.class, UserProtocolWebActivity.class, AboutUsWebActivity.class};
        // ids and screens are parallel arrays, matched by index.
        for (int i = 0; i < ids.length; i++) {
            click(setting, ids[i]);
            assertEquals(screens[i].getName(), nextStarted(setting).getComponent().getClassName());
        }
        setting.findViewById(R.id.v_version).performClick();
        // The version answer depends on a server round trip, so the toast is polled.
        waitUntil("the version answer", () -> "已是最新版本".equals(lastToast()));

        click(setting, R.id.tv_logout);
        assertEquals("", MMKVUtils.getLoginToken());
        assertEquals("", MMKVUtils.getLoginPhone());
        assertEquals(View.GONE, dot.getVisibility());
        // Logging out also hides the logout row itself.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
        assertTrue(setting.isFinishing());

        SettingActivity again = start(SettingActivity.class, new Intent());
        click(again, R.id.tv_address);
        Intent login = nextStarted(again);
        assertEquals(WelcomeActivity.class.getName(), login.getComponent().getClassName());
        // The wanted screen travels in a bundle under put_bundle_key, stored as a class name under
        // CheckLoginManager.TARGET_CLASS.
        Bundle target = login.getBundleExtra("put_bundle_key");
        assertEquals(AddressWebActivity.class.getName(), target.getString(CheckLoginManager.TARGET_CLASS));
    }
}
