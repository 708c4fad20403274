package com.sydavex.kmbfeze.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.testing.AppTestCase;

/** Steps the account screens' tests share. */
public abstract class AccountTestCase extends AppTestCase {

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static Intent started(Activity activity, Class<?> cls) {
        Intent intent = nextStarted(activity);
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent awaitStarted(Activity activity, Class<?> cls) {
        waitUntil(cls.getSimpleName(), () -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity, cls);
    }

    static void awaitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }

    /** Taps the screen's captcha button and returns the code the backend sent to fullPhone. */
    static String captcha(Activity activity, String fullPhone) {
        click(activity, R.id.cv_get_captcha);
        waitUntil("captcha for " + fullPhone, () -> server.lastCaptcha(fullPhone) != null);
        return server.lastCaptcha(fullPhone);
    }

    /** A wrong code of the same form. */
    static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** Whether the backend takes this phone and password. */
    static boolean canLogin(String phone, String password) {
        try {
            api("auth/login", null, "login_third_party", "mobile", "mobile_phone", phone, "password", password);
            return true;
        } catch (AssertionError refused) {
            return false;
        }
    }

    /** The account the saved token ("Bearer ...") belongs to, as user/show gives it. */
    static JSONObject savedTokenUser() {
        String token = MMKVUtils.getLoginToken().replace("Bearer ", "");
        return JSON.parseObject(api("user/show", token));
    }

    /** The phone of the account the saved token belongs to. */
    static String savedTokenPhone() {
        return savedTokenUser().getString("mobile_phone");
    }
}
