/*
 * Registers a new account through RegisterActivity. Refusals are checked in order: the agreement
 * checkbox, then the password format. Success follows, and then a repeat attempt with the same
 * number is refused. A share code saved before the screen opens must reach the new account as
 * inviter_code and be cleared from storage. The captcha is fetched for the number with the country
 * code picked through CountryCodePickActivity in front of it.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.MMKVUtils;

import org.junit.Test;

public class RegisterActivityTest extends AccountTestCase {

    @Test
    public void registersWithCountryCodeAndShareCodeOnlyOnce() {
        String phone = "13900000121";
        MMKVUtils.saveShareCode("INVITE121");
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        click(reg, R.id.v_country_code);
        shadowOf(reg).receiveResult(started(reg, CountryCodePickActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("COUNTRY_CODE", "+852"));
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_captcha, captcha(reg, "+852" + phone));
        type(reg, R.id.et_password, "abc");

        click(reg, R.id.tv_register);
        // Agreement is checked before the password. With the box clear, even the too-short "abc"
        // gets the agreement toast.
        assertEquals("请先阅读并同意《示例用户协议》", lastToast());
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        click(reg, R.id.tv_register);
        assertEquals("密码格式不正确", lastToast());

        type(reg, R.id.et_password, "pass121");
        click(reg, R.id.tv_register);
        awaitStarted(reg, ModifyNameWebActivity.class);
        assertEquals("注册成功", lastToast());
        // Success empties the stored share code, so a later registration would not send it again.
        assertEquals("", MMKVUtils.getShareCode());
        assertEquals(phone, savedTokenPhone());
        assertEquals("INVITE121", savedTokenUser().getString("inviter_code"));
        assertTrue(canLogin(phone, "pass121"));

        // The same filled form is sent again. The refusal comes from the server, so awaitToast
        // waits for it instead of reading the toast at once.
        click(reg, R.id.tv_register);
        awaitToast("该手机号已注册");
    }
}
