/*
 * Connects LoginByPhoneActivity to its layout. The constructor assigns nine view fields by id and
 * routes clicks on seven views to onViewClicked through debouncing listeners. Views that are both
 * fields and click targets are looked up once, cast for the field and kept for the listener.
 * unbind reverses all of this in one pass and may run only once.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.widget.CountdownView;
import com.sydavex.kmbfeze.R;

public class LoginByPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, after which a further unbind throws.
   */
  private LoginByPhoneActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View ivPasswordStatusView;

  private View cvGetCaptchaView;

  private View tvCaptchaLoginView;

  private View tvModifyPasswordView;

  private View tvLoginView;

  private View tvRegisterView;

  private View vCountryCodeView;

  @UiThread
  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target) {
    // Uses the decor view as the search root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPhoneActivity_ViewBinding(final LoginByPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has a different view type, naming the
    // member from the quoted text.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // For views that are both a field and a click target, findRequiredView gets the view once and
    // castView checks its type before the field is set.
    view = Utils.findRequiredView(source, R.id.iv_password_status, "field 'ivPasswordStatus' and method 'onViewClicked'");
    target.ivPasswordStatus = Utils.castView(view, R.id.iv_password_status, "field 'ivPasswordStatus'", ImageView.class);
    ivPasswordStatusView = view;
    // Repeat taps in quick succession are dropped, so a double tap on login normally starts one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cv_get_captcha, "field 'cvGetCaptcha' and method 'onViewClicked'");
    target.cvGetCaptcha = Utils.castView(view, R.id.cv_get_captcha, "field 'cvGetCaptcha'", CountdownView.class);
    cvGetCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vPassword and vCaptcha are bound as fields only and get no click listener.
    target.vPassword = Utils.findRequiredViewAsType(source, R.id.v_password, "field 'vPassword'", RelativeLayout.class);
    target.vCaptcha = Utils.findRequiredViewAsType(source, R.id.v_captcha, "field 'vCaptcha'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_captcha_login, "field 'tvCaptchaLogin' and method 'onViewClicked'");
    target.tvCaptchaLogin = Utils.castView(view, R.id.tv_captcha_login, "field 'tvCaptchaLogin'", TextView.class);
    tvCaptchaLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    // tv_modify_password, tv_login and tv_register are bound for clicks only and have no field on
    // the activity.
    view = Utils.findRequiredView(source, R.id.tv_modify_password, "method 'onViewClicked'");
    tvModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    tvRegisterView = view;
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
    LoginByPhoneActivity target = this.target;
    // A second call fails fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are cleared so the activity no longer points at views from its layout.
    target.etPhone = null;
    target.etPassword = null;
    target.ivPasswordStatus = null;
    target.etCaptcha = null;
    target.cvGetCaptcha = null;
    target.vPassword = null;
    target.vCaptcha = null;
    target.tvCaptchaLogin = null;
    target.tvCountryCode = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures the activity and would keep it reachable from its view.
    ivPasswordStatusView.setOnClickListener(null);
    ivPasswordStatusView = null;
    cvGetCaptchaView.setOnClickListener(null);
    cvGetCaptchaView = null;
    tvCaptchaLoginView.setOnClickListener(null);
    tvCaptchaLoginView = null;
    tvModifyPasswordView.setOnClickListener(null);
    tvModifyPasswordView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    vCountryCodeView.setOnClickListener(null);
    vCountryCodeView = null;
  }
}
