/*
 * Connects SearchServiceWebActivity's web view, progress bar and keyword box to the matching
 * layout views. Clicks on the clear and cancel views are forwarded to the activity's onViewClicked
 * through debounced listeners. unbind clears those fields and listeners, and throws if the binding
 * was already cleared.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

public class SearchServiceWebActivity_ViewBinding implements Unbinder {
  private SearchServiceWebActivity target;

  /**
   * The clear and cancel views are kept only so unbind can detach their listeners; the activity
   * has no fields for them.
   */
  private View vClearView;

  private View tvCancelView;

  @UiThread
  public SearchServiceWebActivity_ViewBinding(SearchServiceWebActivity target) {
    // Looks views up in the activity's whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchServiceWebActivity_ViewBinding(final SearchServiceWebActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a mismatched view type throws while binding, with the field named in the
    // message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_web_view, "field 'mWebView'", BridgeWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.v_clear, "method 'onViewClicked'");
    vClearView = view;
    // The debounced listener drops a click that follows another too closely, so a double tap on
    // clear resets the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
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
    SearchServiceWebActivity target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.etKeyword = null;

    // Detaching before nulling means the clear and cancel views stop forwarding clicks to the
    // activity.
    vClearView.setOnClickListener(null);
    vClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
