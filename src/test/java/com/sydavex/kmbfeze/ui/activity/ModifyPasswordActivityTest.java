/*
 * Changes an account's password on ModifyPasswordActivity with a captcha sent to the +86 number,
 * waits for the screen to finish with its success toast, and then checks through canLogin that
 * only the new password is accepted.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sydavex.kmbfeze.R;

import org.junit.Test;

public class ModifyPasswordActivityTest extends AccountTestCase {

    @Test
    public void captchaThenNewPasswordReplacesTheOld() {
        String phone = "13900000141";
        register(phone, "oldpass141");
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, new Intent());
        type(modify, R.id.et_phone, phone);
        type(modify, R.id.et_captcha, captcha(modify, "+86" + phone));
        type(modify, R.id.et_password, "newpass141");
        click(modify, R.id.tv_save);
        waitUntil("password changed", modify::isFinishing);
        assertEquals("修改密码成功", lastToast());
        assertFalse(canLogin(phone, "oldpass141"));
        assertTrue(canLogin(phone, "newpass141"));
    }
}
