package com.sydavex.kmbfeze.common;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.toast.ToastUtils;
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.ui.activity.MainActivity;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's screens. onCreate sets the layout, binds the views (the screen's
 * `_ViewBinding`, unbound in onDestroy), wires the title bar, registers @Subscribe methods on
 * EventBus, then runs initView and initData.
 */
public abstract class MyActivity extends BaseActivity implements OnTitleBarListener {

    private Dialog mLoadingDialog;
    private Unbinder mUnbinder;

    /** Layout of the screen, 0 for none. */
    protected abstract int getLayoutId();

    /** Id of the screen's TitleBar, 0 for none. */
    protected abstract int getTitleId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().register(this);
        initOrientation();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        mUnbinder = ButterKnife.bind(this);
        if (getTitleId() != 0) {
            View titleBar = findViewById(getTitleId());
            if (titleBar instanceof TitleBar) {
                ((TitleBar) titleBar).setOnTitleBarListener(this);
            }
        }
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        showComplete();
        // The bound views are cleared, so work that ends after the screen (a countdown) finds them null.
        mUnbinder.unbind();
        ActivityStackManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /** Screens are portrait unless the manifest says otherwise; a screen may override this. */
    protected void initOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Whether the screen may be closed by swiping from its left edge: yes, unless a screen says no. */
    public boolean isSupportSwipeBack() {
        return true;
    }

    /** EventBus refuses an object without @Subscribe methods, so only those are registered. */
    static boolean hasSubscriber(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    /** Shows the text on the main thread, from whichever thread calls. */
    public void toast(final CharSequence text) {
        runOnUiThread(() -> ToastUtils.show(text));
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    /** A small modal spinner, until showComplete(). */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void showComplete() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** The user is signed in and the main screen has been started: every other screen closes. */
    public void loginComplete() {
        ActivityStackManager.getInstance().finishAllActivitiesWithout(MainActivity.class);
    }

    /** Status bar for screens without a title bar: white, with dark icons. */
    protected StatusBarConfig statusBarConfig() {
        return new StatusBarConfig(getWindow());
    }

    public static class StatusBarConfig {
        private final Window mWindow;

        StatusBarConfig(Window window) {
            mWindow = window;
        }

        public void init() {
            mWindow.setStatusBarColor(Color.WHITE);
            View decor = mWindow.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
