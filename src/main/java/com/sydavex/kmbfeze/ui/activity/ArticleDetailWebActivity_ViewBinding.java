/*
 * Binds ArticleDetailWebActivity's view fields and click handlers to views found under a root
 * view, using ButterKnife's Utils. The constructor looks up each id, casts it into the matching
 * activity field, and wires five clickable views to the activity's single onViewClicked method.
 * unbind must run exactly once, when the views go away. It nulls the activity fields and removes
 * the click listeners, so the view tree no longer refers back to the activity.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;

public class ArticleDetailWebActivity_ViewBinding implements Unbinder {
  private ArticleDetailWebActivity target;

  /**
   * The five clickable views are kept here so that unbind can detach their listeners. tv_comment
   * is held only here, because the activity has no field for it.
   */
  private View likeClickView;
  private View collectionClickView;
  private View shareClickView;
  private View topClickView;
  private View commentClickView;

  /**
   * The window's decor view is the search root, so the activity's content view must already be set
   * when binding happens.
   */
  @UiThread
  public ArticleDetailWebActivity_ViewBinding(ArticleDetailWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailWebActivity_ViewBinding(final ArticleDetailWebActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted string
    // names the field in that error message.
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recycler_view_comment, "field 'recyclerViewComment'", EasyRecyclerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_web_view, "field 'mWebView'", BridgeWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.tvCommentTile = Utils.findRequiredViewAsType(source, R.id.tv_comment_tile, "field 'tvCommentTile'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    // The variable is reused for each clickable view. The view is first found as a plain View,
    // then cast into its activity field, then remembered, and finally given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    likeClickView = view;
    // DebouncingOnClickListener drops a click that comes right after one already handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, which has to tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    collectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vContent = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'vContent'", LinearLayout.class);
    target.vCommentOperate = Utils.findRequiredViewAsType(source, R.id.v_comment_operate, "field 'vCommentOperate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    topClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    commentClickView = view;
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
    // Copying target to a local lets the field be cleared first. A second unbind then finds null
    // and throws instead of running again.
    ArticleDetailWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references into the view tree.
    target.vParent = null;
    target.nestedScrollView = null;
    target.tvNoComment = null;
    target.recyclerViewComment = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.tvCommentTile = null;
    target.tvLikeCount = null;
    target.ivLike = null;
    target.ivCollection = null;
    target.ivShare = null;
    target.vContent = null;
    target.vCommentOperate = null;
    target.ivTop = null;

    // Each listener captured the activity, so clearing it removes the views' path back to the
    // activity.
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    collectionClickView.setOnClickListener(null);
    collectionClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    topClickView.setOnClickListener(null);
    topClickView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
  }
}
