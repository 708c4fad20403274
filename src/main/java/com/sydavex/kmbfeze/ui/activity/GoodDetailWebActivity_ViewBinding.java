/*
 * Connects GoodDetailWebActivity's annotated fields to the views in its layout and sends clicks on
 * the favourite and close icons to onViewClicked. Each lookup is required, and a missing view or
 * wrong type fails with a message that names the field. unbind clears the fields and the click
 * listeners, and it can only run once.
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

public class GoodDetailWebActivity_ViewBinding implements Unbinder {
  private GoodDetailWebActivity target;

  private View ivCollectionView;

  private View ivCloseView;

  @UiThread
  public GoodDetailWebActivity_ViewBinding(GoodDetailWebActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodDetailWebActivity_ViewBinding(final GoodDetailWebActivity target, View source) {
    this.target = target;

    View view;
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    ivCollectionView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so quick double taps cannot, for example, send two follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_progress, "field 'mProgressBar'", ProgressBar.class);
    // The web view is cast to BridgeWebView, which the activity needs for registerHandler and
    // callHandler.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_web_view, "field 'mWebView'", BridgeWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodDetailWebActivity target = this.target;
    // target is nulled right after this check, so a second unbind call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.ivCollection = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.ivClose = null;

    // The click listeners are removed so the views no longer call back into the released activity.
    ivCollectionView.setOnClickListener(null);
    ivCollectionView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
