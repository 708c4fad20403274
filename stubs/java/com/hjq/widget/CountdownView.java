// Stand-in for the widget library (com.hjq.widget): a text button that, once clicked, is disabled
// and counts down 60 seconds before it can be clicked again.
package com.hjq.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    /** The text shown before the countdown; null while idle. */
    private CharSequence mRecordText;
    private int mCurrentSecond;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // Start first, so the click listener can still call resetState() on a rejected input.
        if (mRecordText == null) {
            mRecordText = getText();
            mCurrentSecond = TOTAL_SECONDS;
            setEnabled(false);
            run();
        }
        return super.performClick();
    }

    /** Stops the countdown and makes the view clickable again with its original text. */
    public void resetState() {
        removeCallbacks(this);
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond <= 0) {
            resetState();
            return;
        }
        setText(mCurrentSecond-- + " 秒");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
