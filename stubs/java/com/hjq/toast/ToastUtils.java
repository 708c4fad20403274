// Stand-in for the Toast library (com.hjq.toast): shows texts with android.widget.Toast on the
// main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(int id) {
        if (sApplication != null) {
            show(sApplication.getText(id));
        }
    }

    public static void show(CharSequence text) {
        // Before init() this stub drops the text silently, unlike the library, which throws an
        // IllegalStateException.
        if (sApplication == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show());
        }
    }
}
