/*
 * Looks up LauncherActivity's image and timer views in a view hierarchy, stores them in the
 * activity's fields and routes timer clicks to onViewClicked; unbind undoes all of it. The
 * one-argument constructor searches the window's decor view.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    private View tvTimerView;

    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw with the quoted field description when the id is absent or the
        // view has the wrong type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onViewClicked'");
        target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        tvTimerView = view;
        // Debouncing listener, so taps in quick succession run onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LauncherActivity target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tvTimer = null;

        // Removing the listener drops the view's reference to the activity.
        tvTimerView.setOnClickListener(null);
        tvTimerView = null;
    }
}
