/*
 * Covers the password login screen. Registered accounts log in once on behalf of another screen
 * and once plainly; the field checks are hit one after another in a fixed order; and the captcha
 * countdown and the links to the other account screens are followed. Events registered on the
 * default EventBus record the tags posted while the first login runs.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.testing.Events;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class LoginByPhoneActivityTest extends AccountTestCase {

    @Test
    public void passwordLoginSavesSessionAndGoesWhereAsked() {
        String phone = "13900000101";
        register(phone, "pass101");
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Asked by another screen: LOGIN_SUCCESS, and the login screens close.
            LoginByPhoneActivity login = start(LoginByPhoneActivity.class, new Intent().putExtra("IS_LOGIN_GO_TO", false));
            type(login, R.id.et_phone, phone);
            type(login, R.id.et_password, "pass101");
            click(login, R.id.tv_login);
            waitUntil("login", login::isFinishing);
            assertTrue(events.tags().contains(EventTag.LOGIN_SUCCESS));
            // No next started activity shows that this mode finishes without opening MainActivity.
            assertNull(nextStarted(login));
        } finally {
            // Unregistering in finally keeps the recorder off the default bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(events);
        }
        assertEquals(phone, MMKVUtils.getLoginPhone());
        assertEquals(phone, savedTokenPhone());

        // Clearing the session makes the second run a fresh login; without the extra, success
        // opens MainActivity.
        MMKVUtils.clearLoginInfo();
        LoginByPhoneActivity login = start(LoginByPhoneActivity.class, new Intent());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "pass101");
        click(login, R.id.tv_login);
        awaitStarted(login, MainActivity.class);
        assertEquals(phone, savedTokenPhone());
    }

    @Test
    public void badInputAndWrongPasswordAreRefused() {
        String phone = "13900000102";
        register(phone, "pass102");
        LoginByPhoneActivity login = start(LoginByPhoneActivity.class, new Intent());
        // The checks run in order: empty phone, phone format, empty password, password format,
        // then the server's answer; each click shows only the first failing message.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号", lastToast());
        type(login, R.id.et_phone, "12345");
        click(login, R.id.tv_login);
        assertEquals("手机号格式不正确", lastToast());
        // A bad phone also blocks the captcha request, and the countdown button stays enabled.
        click(login, R.id.cv_get_captcha);
        assertEquals("手机号格式不正确", lastToast());
        assertTrue(login.findViewById(R.id.cv_get_captcha).isEnabled());
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_login);
        assertEquals("请输入密码", lastToast());
        // A password containing a space fails the local format check before any request is sent.
        type(login, R.id.et_password, "pa ss");
        click(login, R.id.tv_login);
        assertEquals("密码格式不正确", lastToast());
        type(login, R.id.et_password, "wrong102");
        click(login, R.id.tv_login);
        awaitToast("密码错误");
        // A refused login leaves the stored token empty.
        assertEquals("", MMKVUtils.getLoginToken());
    }

    @Test
    public void captchaCountdownAndLinks() {
        LoginByPhoneActivity login = start(LoginByPhoneActivity.class, new Intent());
        type(login, R.id.et_phone, "13900000103");
        // A sent captcha disables the button and shows a countdown starting at 60 seconds.
        captcha(login, "+8613900000103");
        View countdown = login.findViewById(R.id.cv_get_captcha);
        assertFalse(countdown.isEnabled());
        assertEquals("60 秒", text(login, R.id.cv_get_captcha));

        click(login, R.id.tv_captcha_login);
        started(login, LoginByCaptchaActivity.class);
        click(login, R.id.tv_modify_password);
        started(login, ModifyPasswordActivity.class);
        click(login, R.id.v_country_code);
        Intent pick = started(login, CountryCodePickActivity.class);
        // The picked country code comes back as a COUNTRY_CODE result extra and replaces the shown
        // prefix.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("COUNTRY_CODE", "+852"));
        assertEquals("+852", text(login, R.id.tv_country_code));
        click(login, R.id.tv_register);
        started(login, RegisterActivity.class);
        // Going to RegisterActivity finishes the login screen.
        assertTrue(login.isFinishing());
    }
}
