/*
 * Draws a vertical column of index strings, one equal slice of the height each, in gray, with the
 * touched one in black. A touch maps its Y position to a slice and reports that string only when
 * it differs from the last one reported. Lifting or cancelling the touch clears the highlight and
 * calls onReset. onDraw and onTouchEvent both read the same indexes list and mTouchedIndex.
 */
package com.sydavex.kmbfeze.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index (A-Z, plus what addIndex adds). Touching or sliding over it reports the
 * letter under the finger; lifting it reports a reset.
 */
public class SideBar extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    /**
     * Starts as the 26 letters A to Z. addIndex inserts into this list and redraws.
     */
    public final List<String> indexes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener mListener;
    /**
     * -1 means no entry is touched, so onDraw paints every entry gray.
     */
    private int mTouchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) {
            indexes.add(String.valueOf(c));
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addIndex(String index, int position) {
        // position must be between 0 and the current size; otherwise List.add throws
        // IndexOutOfBoundsException.
        indexes.add(position, index);
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.isEmpty()) {
            return;
        }
        // For example, 540 px shared by 27 entries gives 20 px per entry.
        float itemHeight = (float) getHeight() / indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            mPaint.setColor(i == mTouchedIndex ? Color.BLACK : Color.GRAY);
            // ascent is negative, so this centres the glyph box in its slice. With a slice of 20,
            // ascent -11 and descent 3, the baseline sits at 14 within the slice.
            float baseline = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The gesture is still consumed, and the check prevents dividing by a zero height.
                if (indexes.isEmpty() || getHeight() == 0) {
                    return true;
                }
                // Y as a fraction of the height, times the count: y = 300 of 540 with 27 entries
                // gives index 15. Clamping handles a finger that slides above or below the view.
                int index = (int) (event.getY() / getHeight() * indexes.size());
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                // Sliding within one slice reports nothing new.
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterChange(indexes.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the index lets the next press report the same entry again.
                mTouchedIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onReset();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
