/*
 * Checks the toast text parseHttpException shows for refused requests, and the ordering
 * compareVersion returns. refused wraps a Retrofit HttpException with the given status and JSON
 * body in an ApiException. shown clears earlier toasts, calls the method on a live
 * ModifyPasswordActivity, runs the looper and reads the latest toast. The third argument to
 * parseHttpException is the fallback each case compares against.
 */
package com.sydavex.kmbfeze.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.testing.AppTestCase;
import com.sydavex.kmbfeze.testing.Events;
import com.sydavex.kmbfeze.ui.activity.ModifyPasswordActivity;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** AppUtils: the message a refused request shows, and the update check's version rule. */
public class AppUtilsTest extends AppTestCase {

    /**
     * The HTTP status is also used as the ApiException's own code.
     */
    private static ApiException refused(int code, String body) {
        ResponseBody error = ResponseBody.create(MediaType.parse("application/json"), body);
        return new ApiException(new HttpException(Response.error(code, error)), code);
    }

    /**
     * Resetting first means a case that shows no toast reads null, not a toast left over from an
     * earlier case.
     */
    private String shown(ModifyPasswordActivity activity, ApiException e) {
        ShadowToast.reset();
        AppUtils.parseHttpException(activity, e, "默认消息");
        // Running the main looper lets the posted toast appear before it is read.
        idle();
        return lastToast();
    }

    @Test
    public void picksServerMessageOrDefault() {
        ModifyPasswordActivity activity = start(ModifyPasswordActivity.class, new Intent());
        // 422: the first field with a message
        assertEquals("验证码错误或已过期", shown(activity, refused(422,
                "{\"message\":\"The given data was invalid.\",\"errors\":{\"mobile_phone\":[],\"code\":[\"验证码错误或已过期\"]}}")));
        // With no errors object, a 422 falls back to the default text.
        assertEquals("默认消息", shown(activity, refused(422, "{\"message\":\"The given data was invalid.\"}")));
        // 401: the server's text, or a sign-in prompt (NEED_LOGIN) for a missing/unknown token
        assertEquals("账号已冻结", shown(activity, refused(401, "{\"message\":\"账号已冻结\"}")));
        // Events is registered only around this one call, so it records just the event that call
        // posts; finally unregisters it even if the assertion fails.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            assertEquals("账号已冻结或登录已失效，请重新登录", shown(activity, refused(401, "{\"message\":\"Unauthenticated.\"}")));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Exactly one NEED_LOGIN event, with true as its data.
        assertEquals(1, events.posted.size());
        assertEquals(EventTag.NEED_LOGIN, events.posted.get(0).getTag());
        assertTrue((Boolean) events.posted.get(0).getData());
        // other statuses and failures without a response
        assertEquals("默认消息", shown(activity, refused(404, "{\"message\":\"Not Found\"}")));
        // An empty body on a 500 still gives the default text and does not throw.
        assertEquals("默认消息", shown(activity, refused(500, "")));
        // An IOException has no HTTP response at all; 1002 is just the code the exception carries.
        assertEquals("默认消息", shown(activity, new ApiException(new IOException("offline"), 1002)));
    }

    /** The update check's rule: parts compare as numbers, "307" means 3.0.7, "_" splits like ".",
     *  and trailing zero parts don't count. */
    @Test
    public void compareVersion() {
        // Results are -1, 0 or 1, as the assertions use them.
        assertEquals(0, AppUtils.compareVersion("3.0.7", "3.0.7"));
        assertEquals(1, AppUtils.compareVersion("3.0.10", "3.0.9"));
        assertEquals(-1, AppUtils.compareVersion("2.9.9", "3.0.7"));
        // "308" is read as 3.0.8, which is greater than 3.0.7.
        assertEquals(1, AppUtils.compareVersion("308", "3.0.7"));
        assertEquals(0, AppUtils.compareVersion("3_0_7", "307"));
        assertEquals(0, AppUtils.compareVersion("3.1.0", "3.1"));
        assertEquals(1, AppUtils.compareVersion("3.1.1", "3.1"));
        // The extra non-zero part makes the longer version the greater one.
        assertEquals(-1, AppUtils.compareVersion("3.1", "3.1.0.1"));
    }
}
