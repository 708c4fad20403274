/*
 * Drives the welcome screen through all its entry points in one sequence. Phone login is refused
 * until the protocol checkbox is ticked, and the protocol link opens its web screen. The three
 * third-party buttons end in a toast or a closed dialog, since no client is installed. The guest
 * link opens the main screen and finishes the welcome screen.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.sydavex.kmbfeze.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AccountTestCase {

    @Test
    public void guestPhoneThirdPartyAndProtocol() {
        // The phone-login intent below is read with a default of true, so its false proves this
        // extra was passed on.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent().putExtra("IS_LOGIN_GO_TO", false));

        click(welcome, R.id.v_mobile_login);
        assertEquals("需要同意《示例用户协议》", lastToast());
        assertNull(nextStarted(welcome));

        click(welcome, R.id.tv_user_protocol);
        started(welcome, UserProtocolWebActivity.class);

        ((CheckBox) welcome.findViewById(R.id.checkbox)).setChecked(true);
        click(welcome, R.id.v_mobile_login);
        assertFalse(started(welcome, LoginByPhoneActivity.class).getBooleanExtra("IS_LOGIN_GO_TO", true));

        // No WeChat, QQ or Weibo client here: each stand-in answers as not installed.
        click(welcome, R.id.v_wechat_login);
        assertEquals("请确认已安装微信", lastToast());
        click(welcome, R.id.v_qq_login);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(welcome, R.id.v_weibo_login);
        assertEquals("未安装微博客户端", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(welcome, R.id.tv_guest);
        started(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
