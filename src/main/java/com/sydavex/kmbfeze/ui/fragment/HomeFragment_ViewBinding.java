/*
 * Connects a home fragment's layout to its fields. The constructor looks up fifteen views by id in
 * the given root, stores them on the fragment, and routes clicks on the ivTop and ivUnreadMessage
 * images to the fragment's onViewClicked. The two clickable views are also kept here untyped, so
 * unbind can detach their listeners after the fragment's fields are nulled. unbind may run only
 * once.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.widget.XCollapsingToolbarLayout;
import com.zhouwei.mzbanner.MZBannerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already released.
   */
  private HomeFragment target;

  /**
   * Kept to remove the click listener in unbind.
   */
  private View ivTopView;

  private View ivUnreadMessageView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tbHomeTitle = Utils.findRequiredViewAsType(source, R.id.tb_home_title, "field 'tbHomeTitle'", TitleBar.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appbar'", AppBarLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.recyclerFunction = Utils.findRequiredViewAsType(source, R.id.recycler_function, "field 'recyclerFunction'", RecyclerView.class);
    target.filpper = Utils.findRequiredViewAsType(source, R.id.filpper, "field 'filpper'", ViewFlipper.class);
    target.vNotice = Utils.findRequiredViewAsType(source, R.id.v_notice, "field 'vNotice'", LinearLayout.class);
    target.bannerTop = Utils.findRequiredViewAsType(source, R.id.banner_top, "field 'bannerTop'", MZBannerView.class);
    // Looked up without a cast, so this field only needs to be a View.
    target.vTouchInto = Utils.findRequiredView(source, R.id.v_touch_into, "field 'vTouchInto'");
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", XCollapsingToolbarLayout.class);
    // Found once, then cast for the fragment's field while the untyped reference is kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    ivTopView = view;
    // The debouncing listener ignores rapid repeat clicks and hands the clicked view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", RelativeLayout.class);
    // The second click target goes to the same onViewClicked, which receives this view.
    view = Utils.findRequiredView(source, R.id.iv_unread_message, "field 'ivUnreadMessage' and method 'onViewClicked'");
    target.ivUnreadMessage = Utils.castView(view, R.id.iv_unread_message, "field 'ivUnreadMessage'", ImageView.class);
    ivUnreadMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadCount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbHomeTitle = null;
    target.smartRefresh = null;
    target.appbar = null;
    target.magicIndicator = null;
    target.viewpager = null;
    target.recyclerFunction = null;
    target.filpper = null;
    target.vNotice = null;
    target.bannerTop = null;
    target.vTouchInto = null;
    target.collapsingToolbar = null;
    target.ivTop = null;
    target.vParent = null;
    target.ivUnreadMessage = null;
    target.tvUnreadCount = null;

    // Removing the listeners drops their hold on the fragment, and nulling these fields drops the
    // views.
    ivTopView.setOnClickListener(null);
    ivTopView = null;
    ivUnreadMessageView.setOnClickListener(null);
    ivUnreadMessageView = null;
  }
}
