// Stand-in for the MZBannerView library (com.zhouwei.mzbanner): a banner over an androidx ViewPager
// that turns the pages every few seconds once started, with a row of dots at the bottom.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {

    public enum IndicatorAlign {
        CENTER
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (count > 1) {
                // From the last page this wraps back to the first with a visible jump (3 pages,
                // current 2: (2 + 1) % 3 = 0), whereas the library keeps looping forward through a
                // much larger virtual page count.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                mHandler.postDelayed(this, mDelayedTime);
            }
        }
    };
    private List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private int mDelayedTime = 3000;
    private int mUnselectedRes, mSelectedRes;
    private boolean mRunning;

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        mIndicatorContainer.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicatorContainer, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Milliseconds between two automatic page turns. */
    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    /**
     * The argument is ignored and the dots always stay centered, while the library places them
     * left, center or right as asked.
     */
    public void setIndicatorAlign(IndicatorAlign align) {
        mIndicatorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setIndicatorRes(int unselectedRes, int selectedRes) {
        mUnselectedRes = unselectedRes;
        mSelectedRes = selectedRes;
        updateIndicator();
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        mHolderCreator = creator;
        mViewPager.setAdapter(new BannerAdapter());
        mIndicatorContainer.removeAllViews();
        int margin = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mIndicatorContainer.addView(new ImageView(getContext()), params);
        }
        updateIndicator();
    }

    /** Starts turning the pages; nothing happens with fewer than two pages. */
    public void start() {
        pause();
        mRunning = true;
        mHandler.postDelayed(mLoopRunnable, mDelayedTime);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            start();
        }
    }

    private void updateIndicator() {
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            int res = i == current ? mSelectedRes : mUnselectedRes;
            // Until setIndicatorRes is called both ids are 0, so the dots stay empty images here,
            // whereas the library starts with its own dot drawables.
            if (res != 0) {
                ((ImageView) mIndicatorContainer.getChildAt(i)).setImageResource(res);
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            MZViewHolder<T> holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
