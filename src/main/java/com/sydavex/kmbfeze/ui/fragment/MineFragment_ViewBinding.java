/*
 * Connects a MineFragment to its inflated layout: the constructor looks up each required view by
 * id, stores those the fragment declares as fields, and gives each clickable row a debouncing
 * click listener that forwards to onViewClicked. unbind reverses this by nulling the fragment's
 * view fields and detaching every listener, and it can run only once. The private View fields
 * exist so unbind can reach each view that received a listener, including the rows that have no
 * field in the fragment.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private MineFragment target;

    /**
     * Views that received click listeners, kept so unbind can detach them.
     */
    private View tvMyBidView;
    private View tvMyOrderView;
    private View tvMySettingView;
    private View tvMyArticlesView;
    private View tvMyCommentsView;
    private View tvMyShareAppView;
    private View userInfoView;
    private View tvMyLikeView;
    private View tvMyCollectionView;
    private View tvMyServiceOrderView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", LinearLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        View view;
        // A view that is both a field and a click target is looked up once, cast for the field,
        // then kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_my_articles, "field 'tvMyArticles' and method 'onViewClicked'");
        target.tvMyArticles = Utils.castView(view, R.id.tv_my_articles, "field 'tvMyArticles'", TextView.class);
        tvMyArticlesView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_comments, "field 'tvMyComments' and method 'onViewClicked'");
        target.tvMyComments = Utils.castView(view, R.id.tv_my_comments, "field 'tvMyComments'", TextView.class);
        tvMyCommentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_share_app, "field 'tvShareApp' and method 'onViewClicked'");
        target.tvShareApp = Utils.castView(view, R.id.tv_my_share_app, "field 'tvShareApp'", TextView.class);
        tvMyShareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_my_bid, "field 'tvBid' and method 'onViewClicked'");
        target.tvBid = Utils.castView(view, R.id.tv_my_bid, "field 'tvBid'", TextView.class);
        tvMyBidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the rows are click-only, so the view is kept for unbind but not assigned to
        // the fragment.
        view = Utils.findRequiredView(source, R.id.tv_my_order, "method 'onViewClicked'");
        tvMyOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_user_info, "method 'onViewClicked'");
        userInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_like, "method 'onViewClicked'");
        tvMyLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_collection, "method 'onViewClicked'");
        tvMyCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_service_order, "method 'onViewClicked'");
        tvMyServiceOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_setting, "method 'onViewClicked'");
        tvMySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The first call nulls target, so a second call finds it null and throws
        // IllegalStateException.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the bound views so they do not outlive the binding.
        target.vParent = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvMyArticles = null;
        target.tvMyComments = null;
        target.tvShareApp = null;
        target.smartLayout = null;
        target.tvBid = null;

        // Each listener captures target, so removing it breaks the reference from the view back to
        // the fragment.
        tvMyArticlesView.setOnClickListener(null);
        tvMyArticlesView = null;
        tvMyCommentsView.setOnClickListener(null);
        tvMyCommentsView = null;
        tvMyShareAppView.setOnClickListener(null);
        tvMyShareAppView = null;
        tvMyBidView.setOnClickListener(null);
        tvMyBidView = null;
        tvMyOrderView.setOnClickListener(null);
        tvMyOrderView = null;
        userInfoView.setOnClickListener(null);
        userInfoView = null;
        tvMyLikeView.setOnClickListener(null);
        tvMyLikeView = null;
        tvMyCollectionView.setOnClickListener(null);
        tvMyCollectionView = null;
        tvMyServiceOrderView.setOnClickListener(null);
        tvMyServiceOrderView = null;
        tvMySettingView.setOnClickListener(null);
        tvMySettingView = null;
    }
}
