/*
 * Binds MainActivity's views from a root view and sends clicks on the five red-dot tabs to the
 * activity's single onViewClicked handler. The constructor finds the view pager, the five
 * RedDotView tabs and the global RelativeLayout, stores them in the activity's fields, and gives
 * each tab a debouncing click listener. Butter Knife's findRequired helpers throw if an id is
 * missing or has the wrong type, so the layout must already be inflated. unbind() reverses this:
 * it clears the activity fields and then removes the tab listeners, and a second call throws.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.widget.NoScrollViewPager;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.widget.RedDotView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These five fields hold the same tab views as the activity's rdv fields, so unbind can still
   * detach the listeners after it has nulled the activity's fields.
   */
  private View homeRdvView;

  private View serviceRdvView;

  private View postRdvView;

  private View bidRdvView;

  private View mineRdvView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    View view;
    // The same view object is stored in the activity field and in homeRdvView, and then given the
    // click listener; the other four tabs repeat this pattern.
    view = Utils.findRequiredView(source, R.id.rdv_home, "field 'rdvHome' and method 'onViewClicked'");
    target.rdvHome = Utils.castView(view, R.id.rdv_home, "field 'rdvHome'", RedDotView.class);
    homeRdvView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdv_service, "field 'rdvService' and method 'onViewClicked'");
    target.rdvService = Utils.castView(view, R.id.rdv_service, "field 'rdvService'", RedDotView.class);
    serviceRdvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdv_post, "field 'rdvPost' and method 'onViewClicked'");
    target.rdvPost = Utils.castView(view, R.id.rdv_post, "field 'rdvPost'", RedDotView.class);
    postRdvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdv_bid, "field 'rdvBid' and method 'onViewClicked'");
    target.rdvBid = Utils.castView(view, R.id.rdv_bid, "field 'rdvBid'", RedDotView.class);
    bidRdvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdv_mine, "field 'rdvMine' and method 'onViewClicked'");
    target.rdvMine = Utils.castView(view, R.id.rdv_mine, "field 'rdvMine'", RedDotView.class);
    mineRdvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // globalView is bound as a field only and gets no click listener.
    target.globalView = Utils.findRequiredViewAsType(source, R.id.main_global, "field 'globalView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Fails fast on a second unbind instead of hitting the listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.rdvHome = null;
    target.rdvService = null;
    target.rdvPost = null;
    target.rdvBid = null;
    target.rdvMine = null;
    target.globalView = null;

    // Listeners are removed through the stored views because the activity's rdv fields were nulled
    // above.
    homeRdvView.setOnClickListener(null);
    homeRdvView = null;
    serviceRdvView.setOnClickListener(null);
    serviceRdvView = null;
    postRdvView.setOnClickListener(null);
    postRdvView = null;
    bidRdvView.setOnClickListener(null);
    bidRdvView = null;
    mineRdvView.setOnClickListener(null);
    mineRdvView = null;
  }
}
