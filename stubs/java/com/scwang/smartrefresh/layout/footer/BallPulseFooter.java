// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): the ball-pulse footer, here a
// plain spinning progress circle.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends ProgressBar implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /** The footer is shown only while loading, so the resting colour is never drawn. */
    public BallPulseFooter setNormalColor(@ColorInt int color) {
        return this;
    }

    public BallPulseFooter setAnimatingColor(@ColorInt int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
