/*
 * Connects SearchArticleActivity to its layout. The constructor looks up each annotated view by
 * id, stores it in the activity's fields, and routes taps on the clear, cancel and clear-history
 * views to onViewClicked. The three clicked views are kept here so unbind can detach their
 * listeners. unbind works once; a second call throws because target is already null.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchArticleActivity_ViewBinding implements Unbinder {
  private SearchArticleActivity target;

  private View viewClear;

  private View viewCancel;

  private View viewClearSearchHistory;

  @UiThread
  public SearchArticleActivity_ViewBinding(SearchArticleActivity target) {
    // With no source given, views are searched for in the whole window, starting from the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchArticleActivity_ViewBinding(final SearchArticleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing from the layout or the view has another type.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_view_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.vSearchHistory = Utils.findRequiredViewAsType(source, R.id.v_search_history, "field 'vSearchHistory'", LinearLayout.class);
    target.vEmpty = Utils.findRequiredViewAsType(source, R.id.v_empty, "field 'vEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_clear, "method 'onViewClicked'");
    viewClear = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_search_history, "method 'onViewClicked'");
    viewClearSearchHistory = view;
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
    SearchArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    target.etKeyword = null;
    target.smartRefresh = null;
    target.recyclerView = null;
    target.recyclerViewHistory = null;
    target.vSearchHistory = null;
    target.vEmpty = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClearSearchHistory.setOnClickListener(null);
    viewClearSearchHistory = null;
  }
}
