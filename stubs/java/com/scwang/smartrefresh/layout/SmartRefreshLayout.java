// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a FrameLayout around one
// content child. Pulling down when the content under the finger is at its top starts a refresh,
// pulling up when it is at its bottom a load-more (so do autoRefresh() / autoLoadMore()); the
// header / footer from the default creators shows over the content until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing, loading, refreshPending;
    private View headerView, footerView;
    private Integer primaryColor;
    private float downX, downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Load-more here starts only on a pull-up or autoLoadMore(), never on merely reaching the end. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // The argument is ignored, whereas in the library turning this on starts a load-more once
        // the content is scrolled to its end.
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        if (primaryColorId.length > 0) {
            primaryColor = ContextCompat.getColor(getContext(), primaryColorId[0]);
            if (headerView != null) headerView.setBackgroundColor(primaryColor);
            if (footerView != null) footerView.setBackgroundColor(primaryColor);
        }
        return this;
    }

    /** Shows the header and calls the refresh listener on the main thread; false if busy. */
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = refreshPending = true;
        show(headerView, true);
        // The listener runs on the next main-thread message, with none of the header-opening
        // animation that the library plays first.
        handler.post(() -> {
            refreshPending = false;
            // Without a listener this stub ends the refresh at once, whereas the library keeps the
            // header refreshing and closes it after a delay.
            if (refreshListener != null) refreshListener.onRefresh(this);
            else finishRefresh(false);
        });
        return true;
    }

    /** Shows the footer and calls the load-more listener on the main thread; false if busy or off. */
    public boolean autoLoadMore() {
        if (refreshing || loading || !enableLoadMore || loadMoreListener == null) return false;
        loading = true;
        show(footerView, true);
        handler.post(() -> {
            if (loading) loadMoreListener.onLoadMore(this);
        });
        return true;
    }

    /** Ends a refresh that has reached its listener (as the library does: not one still pending). */
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (refreshPending) return this;
        // success is ignored and the header is hidden at once, whereas the library hands it to the
        // header's finish state and closes the header with an animation.
        refreshing = false;
        show(headerView, false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        loading = false;
        show(footerView, false);
        return this;
    }

    private static void show(View view, boolean shown) {
        if (view != null) view.setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (headerView == null && sHeaderCreator != null) {
            headerView = sHeaderCreator.createRefreshHeader(getContext(), this).getView();
            addEdge(headerView, Gravity.TOP, refreshing);
        }
        if (footerView == null && sFooterCreator != null) {
            footerView = sFooterCreator.createRefreshFooter(getContext(), this).getView();
            addEdge(footerView, Gravity.BOTTOM, loading);
        }
    }

    private void addEdge(View view, int gravity, boolean shown) {
        if (primaryColor != null) view.setBackgroundColor(primaryColor);
        show(view, shown);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && refreshListener != null) return !contentCanScroll(-1);
            if (dy < -touchSlop && enableLoadMore && loadMoreListener != null) return !contentCanScroll(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // Nothing follows the finger here, and the choice waits for the release, whereas the
            // library drags the content and header along as the finger moves.
            if (dy > pullDistance) autoRefresh();
            else if (dy < -pullDistance) autoLoadMore();
        }
        return true;
    }

    /** Whether the content, or any view of it under the finger, can still scroll that way. */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return canScroll(child, downX - child.getX(), downY - child.getY(), direction);
            }
        }
        return false;
    }

    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getX();
                float cy = y + group.getScrollY() - child.getY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
