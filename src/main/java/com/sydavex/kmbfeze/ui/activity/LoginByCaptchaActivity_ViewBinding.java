/*
 * Connects LoginByCaptchaActivity to its layout. The constructor finds each required view by id,
 * assigns the activity's fields, and routes clicks on four views to onViewClicked through
 * debouncing listeners. The clickable views are also kept here, so unbind can remove their
 * listeners and drop every reference. After unbind the binding cannot be used again.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.widget.CountdownView;
import com.sydavex.kmbfeze.R;

public class LoginByCaptchaActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, where a null target marks the bindings as already released.
   */
  private LoginByCaptchaActivity target;

  /**
   * These view references are kept only so unbind can detach their click listeners.
   */
  private View cvGetCaptchaView;

  private View tvLoginView;

  private View tvPasswordLoginView;

  private View vCountryCodeView;

  @UiThread
  public LoginByCaptchaActivity_ViewBinding(LoginByCaptchaActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByCaptchaActivity_ViewBinding(final LoginByCaptchaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another view type, and the quoted
    // text names the member in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cv_get_captcha, "field 'cvGetCaptcha' and method 'onViewClicked'");
    target.cvGetCaptcha = Utils.castView(view, R.id.cv_get_captcha, "field 'cvGetCaptcha'", CountdownView.class);
    cvGetCaptchaView = view;
    // Rapid repeat taps are dropped by the debouncing listener, so a double tap normally reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    // tv_login is bound for its click only and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_login, "method 'onViewClicked'");
    tvPasswordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_country_code, "method 'onViewClicked'");
    vCountryCodeView = view;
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
    LoginByCaptchaActivity target = this.target;
    // A second unbind fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCaptcha = null;
    target.cvGetCaptcha = null;
    target.tvCountryCode = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity and would keep it reachable from the view.
    cvGetCaptchaView.setOnClickListener(null);
    cvGetCaptchaView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvPasswordLoginView.setOnClickListener(null);
    tvPasswordLoginView = null;
    vCountryCodeView.setOnClickListener(null);
    vCountryCodeView = null;
  }
}
