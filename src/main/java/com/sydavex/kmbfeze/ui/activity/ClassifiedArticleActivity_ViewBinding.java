/*
 * Connects the activity's fields and click handlers to views in the layout by id. The constructor
 * finds each required view in the given source, by default the window's decor view, stores it in
 * the activity's fields, and wires debounced click listeners on the title text and the top image
 * to onViewClicked and onClickedTop. unbind reverses this by nulling those fields and removing the
 * listeners; it can run only once, because it clears the target and a second call throws.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.sydavex.kmbfeze.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassifiedArticleActivity_ViewBinding implements Unbinder {
  private ClassifiedArticleActivity target;

  /**
   * The views with click listeners are kept so unbind can remove those listeners.
   */
  private View tvTitleClassView;

  private View ivTopView;

  @UiThread
  public ClassifiedArticleActivity_ViewBinding(ClassifiedArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifiedArticleActivity_ViewBinding(final ClassifiedArticleActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_title_class, "field 'tvTitleClass' and method 'onViewClicked'");
    target.tvTitleClass = Utils.castView(view, R.id.tv_title_class, "field 'tvTitleClass'", TextView.class);
    tvTitleClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tbClassifiedArticleTitle = Utils.findRequiredViewAsType(source, R.id.tb_classified_article_title, "field 'tbClassifiedArticleTitle'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", RelativeLayout.class);
    target.vEmpty = Utils.findRequiredViewAsType(source, R.id.v_empty, "field 'vEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onClickedTop'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    ivTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifiedArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail with IllegalStateException.
    this.target = null;

    target.tvTitleClass = null;
    target.tbClassifiedArticleTitle = null;
    target.recyclerView = null;
    target.smartRefresh = null;
    target.vParent = null;
    target.vEmpty = null;
    target.ivTop = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    tvTitleClassView.setOnClickListener(null);
    tvTitleClassView = null;
    ivTopView.setOnClickListener(null);
    ivTopView = null;
  }
}
