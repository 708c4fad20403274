/*
 * Binds SupportDetailWebActivity's views by id into its fields. The close and collection icons get
 * debounced click listeners, and both route to onViewClicked. Every lookup is required, so binding
 * must run after the activity's layout is set. unbind clears the fields and listeners and can run
 * only once.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

public class SupportDetailWebActivity_ViewBinding implements Unbinder {
  private SupportDetailWebActivity target;

  private View viewCollection;

  private View viewClose;

  @UiThread
  public SupportDetailWebActivity_ViewBinding(SupportDetailWebActivity target) {
    // The window's decor view is used as the root, so lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportDetailWebActivity_ViewBinding(final SupportDetailWebActivity target, View source) {
    this.target = target;

    View view;
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    // The view is kept so unbind can detach its click listener.
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_web_view, "field 'mWebView'", BridgeWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewClose = view;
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
    SupportDetailWebActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.ivCollection = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.ivClose = null;

    // Listeners are removed before the references are dropped, so no click can reach the activity
    // after unbinding.
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
