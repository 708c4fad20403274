/*
 * Connects the activity's recyclerView and smartLayout fields to views found under a source view,
 * and sends taps on the tv_next view to the activity's onViewClicked. The one-argument constructor
 * uses the window's decor view as the source. unbind may run only once; it nulls both fields and
 * removes the click listener.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostArticleSelectClassActivity_ViewBinding implements Unbinder {
  private PostArticleSelectClassActivity target;

  /**
   * Kept only so unbind can remove its click listener; the activity has no field for this view.
   */
  private View tvNext;

  @UiThread
  public PostArticleSelectClassActivity_ViewBinding(PostArticleSelectClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostArticleSelectClassActivity_ViewBinding(final PostArticleSelectClassActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostArticleSelectClassActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartLayout = null;

    tvNext.setOnClickListener(null);
    tvNext = null;
  }
}
