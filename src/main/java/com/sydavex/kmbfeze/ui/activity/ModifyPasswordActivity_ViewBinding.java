/*
 * Binds ModifyPasswordActivity's form views from a root view and sends clicks on four views to its
 * onViewClicked handler. The constructor fills six activity fields with Butter Knife's
 * findRequired helpers, which throw if an id is missing or has the wrong type. It also gives the
 * captcha button, the password-visibility icon, the save button and the country-code area
 * debouncing click listeners. unbind() clears the activity fields, detaches the four listeners,
 * and throws if called twice.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.widget.CountdownView;
import com.sydavex.kmbfeze.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * These four fields hold every view that has a click listener, including the save button and the
   * country-code area, which have no activity field, so unbind can detach all of them.
   */
  private View cvGetCaptchaView;

  private View ivPasswordStatusView;

  private View tvSaveView;

  private View vCountryCodeView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cv_get_captcha, "field 'cvGetCaptcha' and method 'onViewClicked'");
    target.cvGetCaptcha = Utils.castView(view, R.id.cv_get_captcha, "field 'cvGetCaptcha'", CountdownView.class);
    cvGetCaptchaView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending on the main thread, so a double tap requests only one captcha.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_password_status, "field 'ivPasswordStatus' and method 'onViewClicked'");
    target.ivPasswordStatus = Utils.castView(view, R.id.iv_password_status, "field 'ivPasswordStatus'", ImageView.class);
    ivPasswordStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    // The save button is looked up for its click only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The country-code area is likewise click-only, and its clicks open the country picker in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.v_country_code, "method 'onViewClicked'");
    vCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // Fails fast on a repeated unbind instead of calling methods on listener views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCaptcha = null;
    target.cvGetCaptcha = null;
    target.etPassword = null;
    target.ivPasswordStatus = null;
    target.tvCountryCode = null;

    // Listeners are removed here through the stored views, because the activity's fields were
    // nulled just above.
    cvGetCaptchaView.setOnClickListener(null);
    cvGetCaptchaView = null;
    ivPasswordStatusView.setOnClickListener(null);
    ivPasswordStatusView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    vCountryCodeView.setOnClickListener(null);
    vCountryCodeView = null;
  }
}
