/*
 * Connects NewVersionDialogActivity's annotated fields and click method to its views. The
 * constructor looks up each id in a source view, stores the views in the activity's fields, and
 * routes clicks on the cancel and download views to onViewClicked. unbind reverses this by
 * clearing those fields and listeners. A second unbind throws IllegalStateException because target
 * is already null.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

public class NewVersionDialogActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private NewVersionDialogActivity target;

  /**
   * Kept here so unbind can remove the click listener after the activity's own field has been
   * cleared.
   */
  private View tvCancelView;

  private View tvVersionDownloadView;

  @UiThread
  public NewVersionDialogActivity_ViewBinding(NewVersionDialogActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVersionDialogActivity_ViewBinding(final NewVersionDialogActivity target, View source) {
    this.target = target;

    // The required lookups throw, with a message naming the field, when an id is absent from the
    // layout or has the wrong type.
    target.tvVersionTitle = Utils.findRequiredViewAsType(source, R.id.tv_version_title, "field 'tvVersionTitle'", TextView.class);
    target.tvVersionInformation = Utils.findRequiredViewAsType(source, R.id.tv_version_information, "field 'tvVersionInformation'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one quick double tap does not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lineVertical = Utils.findRequiredView(source, R.id.line_vertical, "field 'lineVertical'");
    view = Utils.findRequiredView(source, R.id.tv_version_download, "field 'tvVersionDownload' and method 'onViewClicked'");
    target.tvVersionDownload = Utils.castView(view, R.id.tv_version_download, "field 'tvVersionDownload'", TextView.class);
    tvVersionDownloadView = view;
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
    NewVersionDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionTitle = null;
    target.tvVersionInformation = null;
    target.tvCancel = null;
    target.lineVertical = null;
    target.tvVersionDownload = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvVersionDownloadView.setOnClickListener(null);
    tvVersionDownloadView = null;
  }
}
