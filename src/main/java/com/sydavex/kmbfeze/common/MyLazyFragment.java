package com.sydavex.kmbfeze.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments. The view is inflated and bound (the fragment's `_ViewBinding`)
 * once; initView and initData run once, the first time the fragment is resumed while visible to
 * the user (lazy loading in a pager).
 */
public abstract class MyLazyFragment<A extends MyActivity> extends Fragment {

    private View mRootView;
    private TitleBar mTitleBar;
    private boolean mLoaded;

    protected abstract int getLayoutId();

    /** Id of the fragment's TitleBar, 0 for none. */
    protected abstract int getTitleId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mRootView);
            if (getTitleId() != 0) {
                mTitleBar = mRootView.findViewById(getTitleId());
            }
            if (MyActivity.hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (mRootView.getParent() instanceof ViewGroup) {
            // The pager attaches the kept view again.
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!mLoaded && mRootView != null && getUserVisibleHint()) {
            mLoaded = true;
            initView();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public A getBindingActivity() {
        return (A) getActivity();
    }

    @Nullable
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /** Whether this fragment wants the status bar drawn by itself; the base says no. */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /** Key events passed on by the hosting activity; true when consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showLoading() {
        if (getBindingActivity() != null) {
            getBindingActivity().showLoading();
        }
    }

    public void showComplete() {
        if (getBindingActivity() != null) {
            getBindingActivity().showComplete();
        }
    }
}
