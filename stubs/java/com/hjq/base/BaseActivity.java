// Stand-in for the hjq base library (com.hjq.base): the activity base with class-based starts and
// result callbacks, written from this app's callers.
package com.hjq.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity {

    /** Receives the result of a screen started with startActivityForResult(..., callback). */
    public interface ActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private SparseArray<ActivityCallback> mCallbacks;

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Starts the screen and closes this one. */
    public void startActivityFinish(Class<? extends Activity> cls) {
        startActivityFinish(new Intent(this, cls));
    }

    public void startActivityFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    public void startActivityForResult(Class<? extends Activity> cls, ActivityCallback callback) {
        startActivityForResult(new Intent(this, cls), callback);
    }

    public void startActivityForResult(Intent intent, ActivityCallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new SparseArray<>();
        }
        // A random code below 2^16 (FragmentActivity's limit) that no pending request uses.
        int requestCode;
        do {
            requestCode = new Random().nextInt(1 << 16);
        } while (mCallbacks.get(requestCode) != null);
        mCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ActivityCallback callback = mCallbacks == null ? null : mCallbacks.get(requestCode);
        if (callback != null) {
            mCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Sets the result and closes this screen. */
    public void finishResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postAtTime(r, this, SystemClock.uptimeMillis() + delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Work posted for this screen is dropped with it.
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
