/*
 * Wraps a caller's callback in a GestureDetector that reacts only to flings. build turns the
 * minimum distance into pixels once, and the listener compares the fling's start and end points to
 * pick a single direction for the callback.
 */
package com.sydavex.kmbfeze.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a GestureDetector that reports a fling's direction: 0 up, 1 down, 2 left, 3 right.
 */
public class BuildGestureExt {

    private static final int UP = 0;
    private static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    /**
     * Converted with the screen density in build; at density 3 this gives 80 * 3 + 0.5 = 240.5,
     * cut to 240 px.
     */
    private static final int MIN_DISTANCE_DP = 80;

    private final Context context;
    private final OnGestureResult onGestureResult;

    public BuildGestureExt(Context context, OnGestureResult onGestureResult) {
        this.context = context;
        this.onGestureResult = onGestureResult;
    }

    public GestureDetector build() {
        final int minDistance = ViewUtils.dip2px(context, MIN_DISTANCE_DP);
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false leaves the event unconsumed, so other handlers can still use it.
                if (e1 == null || e2 == null || onGestureResult == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // the main axis must clearly win, so list scrolling is not taken for a side swipe
                if (Math.abs(dx) > Math.abs(dy) * 2 && Math.abs(dx) > minDistance) {
                    // Example at 240 px: dx -300 and dy 100 passes both tests (300 > 200 and 300 >
                    // 240) and reports LEFT. dx 200 and dy 150 fails the dominance test on both
                    // axes, so the fling is not consumed.
                    onGestureResult.onGestureResult(dx < 0 ? LEFT : RIGHT);
                    return true;
                }
                if (Math.abs(dy) > Math.abs(dx) * 2 && Math.abs(dy) > minDistance) {
                    onGestureResult.onGestureResult(dy < 0 ? UP : DOWN);
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnGestureResult {
        void onGestureResult(int direction);
    }
}
