/*
 * Registers an account, then logs in on LoginByCaptchaActivity: a wrong captcha is refused with
 * its toast and no token is saved, and the right code opens MainActivity and stores the phone and
 * a token that belongs to it. The code is requested for the phone with a +86 prefix.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.MMKVUtils;

import org.junit.Test;

public class LoginByCaptchaActivityTest extends AccountTestCase {

    @Test
    public void captchaLoginRefusesWrongCodeThenLogsIn() {
        String phone = "13900000111";
        register(phone, "pass111");
        LoginByCaptchaActivity login = start(LoginByCaptchaActivity.class, new Intent());
        type(login, R.id.et_phone, phone);
        String code = captcha(login, "+86" + phone);

        type(login, R.id.et_captcha, wrong(code));
        click(login, R.id.tv_login);
        awaitToast("验证码错误或已过期");
        assertEquals("", MMKVUtils.getLoginToken());

        type(login, R.id.et_captcha, code);
        click(login, R.id.tv_login);
        awaitStarted(login, MainActivity.class);
        assertEquals(phone, MMKVUtils.getLoginPhone());
        assertEquals(phone, savedTokenPhone());
    }
}
