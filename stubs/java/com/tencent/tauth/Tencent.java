// Stand-in for the QQ Connect SDK (com.tencent.tauth): QQ is not installed here, so sign-in and
// share answer onError at once and no session is ever valid. The last share Bundle is kept for
// tests (getLastShareParams).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static Bundle sLastShareParams;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sLastShareParams = params;
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        sLastShareParams = params;
        notInstalled(listener);
    }

    /** Nothing was started, so no result of QQ's can arrive. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static Bundle getLastShareParams() {
        return sLastShareParams;
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "未安装QQ", null));
        }
    }
}
