package com.sydavex.kmbfeze.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydavex.kmbfeze.ui.activity.WelcomeActivity;

/**
 * Opens a screen that needs a login, or the login screens first when no token is saved.
 */
public final class CheckLoginManager {

    /** Key in sBundle: the class name of the screen asked for before logging in. */
    public static final String TARGET_CLASS = "target_class";
    /**
     * Set by WelcomeActivity from its "put_bundle_key" extra: the screen to open once the login is
     * complete, or null when there is none.
     */
    public static Bundle sBundle;

    private CheckLoginManager() {
    }

    public static void toTargetActivityBeforeCheckLogin(Context context, Class<? extends Activity> target) {
        if (context == null || target == null) return;
        if (!TextUtils.isEmpty(MMKVUtils.getLoginToken())) {
            context.startActivity(new Intent(context, target));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_CLASS, target.getName());
        // as the other screens do: after the login the user comes back here (LOGIN_SUCCESS)
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("IS_LOGIN_GO_TO", false);
        intent.putExtra("put_bundle_key", bundle);
        context.startActivity(intent);
    }
}
