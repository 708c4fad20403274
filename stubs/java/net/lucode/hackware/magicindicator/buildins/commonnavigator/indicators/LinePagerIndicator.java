// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a line at the bottom
// under the selected title that slides to the next title as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line is mLineWidth wide, centred under the title; otherwise it spans the whole title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private float mLineHeight, mLineWidth;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private ViewGroup mTitles;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * Only the first colour is used, unlike the library, which blends between the colours for the
     * current and next positions as the pager scrolls.
     */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    /** Moves the line's left edge (when going right). */
    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator;
    }

    /** Moves the line's right edge (when going right). */
    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator;
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        mTitles = titles;
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    private float edge(View title, boolean right) {
        // Any mode but MODE_EXACTLY spans the title's full bounds here, whereas the library's
        // MODE_WRAP_CONTENT spans only the title's text content.
        if (mMode == MODE_EXACTLY) {
            return (title.getLeft() + title.getRight()) / 2f + (right ? mLineWidth : -mLineWidth) / 2f;
        }
        return right ? title.getRight() : title.getLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View current = mTitles == null ? null : mTitles.getChildAt(mPosition);
        if (current == null) {
            return;
        }
        View next = mTitles.getChildAt(mPosition + 1);
        if (next == null) {
            next = current;
        }
        float left = edge(current, false) + (edge(next, false) - edge(current, false)) * mStartInterpolator.getInterpolation(mPositionOffset);
        float right = edge(current, true) + (edge(next, true) - edge(current, true)) * mEndInterpolator.getInterpolation(mPositionOffset);
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
