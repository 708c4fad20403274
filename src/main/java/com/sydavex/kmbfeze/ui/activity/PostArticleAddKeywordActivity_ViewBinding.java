/*
 * Connects the keyword screen's views to its fields and its post button to its click handler. The
 * constructor finds each required view in the source hierarchy, stores it into the activity, and
 * attaches a debounced listener that calls onViewClicked. unbind reverses all of this and may run
 * only once per binding.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

public class PostArticleAddKeywordActivity_ViewBinding implements Unbinder {
  private PostArticleAddKeywordActivity target;

  private View tvPost;

  @UiThread
  public PostArticleAddKeywordActivity_ViewBinding(PostArticleAddKeywordActivity target) {
    // With no explicit root, every lookup searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostArticleAddKeywordActivity_ViewBinding(final PostArticleAddKeywordActivity target,
      View source) {
    this.target = target;

    View view;
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", LinearLayout.class);
    target.vContent = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'vContent'", LinearLayout.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'onViewClicked'");
    tvPost = view;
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
    PostArticleAddKeywordActivity target = this.target;
    // The first call clears target, so a second unbind fails here instead of touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.vContent = null;
    target.etKeyword = null;

    // Removing the listener also drops the anonymous listener's captured reference to the
    // activity.
    tvPost.setOnClickListener(null);
    tvPost = null;
  }
}
