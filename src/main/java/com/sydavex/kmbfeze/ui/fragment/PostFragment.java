/*
 * Declares the fragment for the post tab, which inflates fragment_post and binds its root
 * RelativeLayout through ButterKnife, with empty view and data setup hooks.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyLazyFragment;
import com.sydavex.kmbfeze.ui.activity.MainActivity;

import io.flutter.embedding.android.FlutterFragment;

public class PostFragment extends MyLazyFragment<MainActivity> {

    /**
     * Returns the base type, so callers hold the instance as a MyLazyFragment.
     */
    public static MyLazyFragment newInstance() {
        return new PostFragment();
    }

    @BindView(R.id.fv_parent)
    RelativeLayout vParent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";
    private FlutterFragment flutterFragment;


}
