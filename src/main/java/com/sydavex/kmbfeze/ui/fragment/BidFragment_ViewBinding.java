/*
 * Binds the fragment's progress bar and bridge WebView from its root view and clears them in
 * unbind. There are no listeners, so unbinding only nulls the two fields.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

public class BidFragment_ViewBinding implements Unbinder {
  private BidFragment target;

  @UiThread
  public BidFragment_ViewBinding(BidFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_web_view, "field 'webView'", BridgeWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BidFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.webView = null;
  }
}
