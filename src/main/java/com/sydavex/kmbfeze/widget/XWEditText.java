/*
 * Edit text that stops its parent from intercepting a gesture once the field is touched, so a
 * scrolling container does not take the touch away from it.
 */
package com.sydavex.kmbfeze.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class XWEditText extends AppCompatEditText {


    public XWEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWEditText(Context context) {
        super(context);
    }

    /**
     * 按下和移动时调用requestDisallowInterceptTouchEvent，禁止父控件拦截本View的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Asked on both down and move so the parent cannot take over partway through the
                // gesture; up leaves the request as it is.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Normal edit text handling still runs, and its result decides whether the event is
        // consumed.
        return super.onTouchEvent(ev);
    }
}
