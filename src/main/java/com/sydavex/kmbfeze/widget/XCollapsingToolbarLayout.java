/*
 * Collapsing toolbar layout that records whether its scrims are shown and tells one registered
 * OnScrimsListener each time that state flips.
 */
package com.sydavex.kmbfeze.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * @description:<p>重写CollapsingToolbarLayout<br>
 *                     为这个CollapsingToolbarLayout添加一个监听器OnScrimsListener,
 *                     监听状态改变事件onScrimsStateChange
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {


    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts false, so a first call that hides the scrims does not notify.
     */
    private boolean isScrimsShown;
    private OnScrimsListener mListener;

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
            // Always passes true for animate, so the caller's animate argument is not used.
            super.setScrimsShown(shown, true);
            // 当shown和isScrimsShown不同时调用，如果相同就不会调用回调
            if (isScrimsShown != shown) {
                // Updated before the callback so isScrimsShown() already returns the new state
                // inside it.
                isScrimsShown = shown;
                if (mListener != null) {
                    mListener.onScrimsStateChange(isScrimsShown);
                }
            }
    }
    public boolean isScrimsShown() {
        return isScrimsShown;
    }
    public void setOnScrimsListener(OnScrimsListener listener) {
        // Only one listener is held; a new one replaces the last, and null stops notifications.
        mListener = listener;
    }


    public interface OnScrimsListener {
        void onScrimsStateChange(boolean shown);
    }
}
