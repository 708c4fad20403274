package com.sydavex.kmbfeze.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.sydavex.kmbfeze.helper.MMKVUtils;

/**
 * Base of the app's Robolectric tests: the backend stand-in runs on the port that surefire's
 * backend.url names (UrlConfig reads the same setting), and helpers wait for real network threads.
 * One graphics mode for all, so that every test shares one sandbox and with it the one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected static BackendServer server;

    @Before
    public void startBackend() {
        if (server == null) {
            String url = System.getProperty("backend.url", "http://127.0.0.1:8765/");
            server = BackendServer.start(Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1")));
        }
    }

    /** Runs the main looper until cond holds; network replies arrive from other threads. */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Posts a form to the backend's API as a setup step, returning the body (throws on non-2xx). */
    protected static String api(String path, String token, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.getUrl() + "api/" + path).post(form.build());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(path + " -> " + response.code() + " " + body);
            }
            return body;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account for phone (through a real captcha) and returns its token. */
    protected static String register(String phone, String password) {
        api("auth/code", null, "mobile_phone", "+86" + phone);
        return JSON.parseObject(api("auth/register", null, "area_code", "+86", "login_third_party", "mobile",
                "mobile_phone", phone, "code", server.lastCaptcha("+86" + phone), "password", password))
                .getString("token");
    }

    /** A fresh account, signed in on the device as a login screen leaves it. */
    protected static String signInNewUser(String phone) {
        String token = register(phone, "secret1");
        MMKVUtils.saveLoginToken(token);
        MMKVUtils.saveLoginPhone(phone);
        return token;
    }

    /** Taps the view with this id under root; Butter Knife's click listener takes one tap until
     *  the main looper runs again. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
