/*
 * Binds BidDetailWebActivity's views by id and wires its click handling. The constructor finds
 * each required view under the source view, which is the window's decor view by default, and
 * assigns it to the matching field. Clicks on the collection and close icons go to onViewClicked
 * through debouncing listeners. unbind reverses all of this, clearing the fields and removing the
 * listeners.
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

import com.hjq.bar.TitleBar;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

public class BidDetailWebActivity_ViewBinding implements Unbinder {
  private BidDetailWebActivity target;

  private View collectionClickView;
  private View closeClickView;

  @UiThread
  public BidDetailWebActivity_ViewBinding(BidDetailWebActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BidDetailWebActivity_ViewBinding(final BidDetailWebActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description if the layout lacks that id.
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    // The clickable views are kept so unbind can detach their listeners.
    collectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbBidDetailTitle = Utils.findRequiredViewAsType(source, R.id.tb_bid_detail_title, "field 'tbBidDetailTitle'", TitleBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_web_view, "field 'mWebView'", BridgeWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeClickView = view;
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
    BidDetailWebActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.ivCollection = null;
    target.tbBidDetailTitle = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.ivClose = null;

    collectionClickView.setOnClickListener(null);
    collectionClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
