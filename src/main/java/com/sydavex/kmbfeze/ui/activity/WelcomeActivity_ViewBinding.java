/*
 * Wires WelcomeActivity's views. The constructor finds each required view in the source view and
 * casts and assigns the two fields the activity uses directly. It gives all seven views a
 * debouncing click listener that forwards to onViewClicked. The one-argument constructor uses the
 * window's decor view as the source. unbind may run once; it clears the target, both fields and
 * every listener so the views stop referring to the activity.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private WelcomeActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tvUserProtocolView;

  private View checkboxView;

  private View wechatLoginView;

  private View weiboLoginView;

  private View qqLoginView;

  private View mobileLoginView;

  private View guestView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent from the layout; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onViewClicked'");
    target.tvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    tvUserProtocolView = view;
    // The debouncing listener drops a repeat click that arrives before the current one is handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onViewClicked'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views have no field in the activity, so only the listener is set and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.v_wechat_login, "method 'onViewClicked'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_weibo_login, "method 'onViewClicked'");
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_qq_login, "method 'onViewClicked'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_mobile_login, "method 'onViewClicked'");
    mobileLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest, "method 'onViewClicked'");
    guestView = view;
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
    WelcomeActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so they no longer refer to the views after unbinding.
    target.tvUserProtocol = null;
    target.checkbox = null;

    tvUserProtocolView.setOnClickListener(null);
    tvUserProtocolView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    mobileLoginView.setOnClickListener(null);
    mobileLoginView = null;
    guestView.setOnClickListener(null);
    guestView = null;
  }
}
