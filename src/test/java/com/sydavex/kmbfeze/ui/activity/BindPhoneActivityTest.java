/*
 * Walks a WeChat sign-in that has no account through BindPhoneActivity. A WEIXIN_LOGIN_SUCCESS
 * event on WelcomeActivity opens the bind screen with the login type and union id. The complete
 * button is then pressed with each field missing or malformed in turn, and finally with a real
 * captcha and password. A second event for the same user must then go straight to MainActivity
 * under the bound phone's token.
 */
package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.entity.WXUserEntity;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class BindPhoneActivityTest extends AccountTestCase {

    @Test
    public void wechatUserWithoutAccountBindsAPhoneThenLogsIn() {
        String phone = "13900000131";
        WXUserEntity wx = new WXUserEntity();
        wx.setUnionid("union-131");
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        EventBus.getDefault().post(new MessageEvent<>(EventTag.WEIXIN_LOGIN_SUCCESS, wx));
        // LOGIN_TYPE is "wechat" and THIRD_LOGIN_CODE is the unionid set on the entity.
        Intent intent = awaitStarted(welcome, BindPhoneActivity.class);
        assertEquals("wechat", intent.getStringExtra("LOGIN_TYPE"));
        assertEquals("union-131", intent.getStringExtra("THIRD_LOGIN_CODE"));

        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        // The checks fire in a fixed order (agreement box, phone, captcha, password, then phone
        // format and password format), and each toast names the first one that fails.
        click(bind, R.id.tv_complete);
        assertEquals("请先阅读并同意《示例用户协议》", lastToast());
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        click(bind, R.id.tv_complete);
        assertEquals("请输入手机号", lastToast());
        // Ten digits are enough to pass the empty check; the phone format is only judged once
        // every field is filled.
        type(bind, R.id.et_phone, "1390000013");
        click(bind, R.id.tv_complete);
        assertEquals("请输入验证码", lastToast());
        type(bind, R.id.et_captcha, "123456");
        click(bind, R.id.tv_complete);
        assertEquals("请输入密码", lastToast());
        type(bind, R.id.et_password, "pw");
        // A letter among the eleven characters fails the format check.
        type(bind, R.id.et_phone, "139x0000131");
        click(bind, R.id.tv_complete);
        assertEquals("手机号格式不正确", lastToast());
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_complete);
        // With the phone now valid, "pw" fails the password format.
        assertEquals("密码格式不正确", lastToast());
        idle();
        // None of the failed checks led to a new screen.
        assertNull(nextStarted(bind));

        // The captcha is requested for the phone with the +86 prefix.
        type(bind, R.id.et_captcha, captcha(bind, "+86" + phone));
        type(bind, R.id.et_password, "pass131");
        click(bind, R.id.tv_complete);
        // A successful bind opens ModifyNameWebActivity and saves both the phone and a token for
        // it.
        awaitStarted(bind, ModifyNameWebActivity.class);
        assertEquals("绑定手机号成功", lastToast());
        assertEquals(phone, MMKVUtils.getLoginPhone());
        assertEquals(phone, savedTokenPhone());

        // The same WeChat user now signs in to the bound account.
        MMKVUtils.clearLoginInfo();
        // With the login info cleared, the same union id now finds the bound account.
        EventBus.getDefault().post(new MessageEvent<>(EventTag.WEIXIN_LOGIN_SUCCESS, wx));
        awaitStarted(welcome, MainActivity.class);
        assertEquals(phone, savedTokenPhone());
    }
}
