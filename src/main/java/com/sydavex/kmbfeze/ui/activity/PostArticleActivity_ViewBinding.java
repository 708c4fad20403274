/*
 * Connects PostArticleActivity's view fields to the matching views in its layout. The keyword and
 * video rows get debounced click listeners that forward to the activity's onViewClicked. unbind
 * reverses both steps and clears every reference, so the binding can be used once only.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.sydavex.kmbfeze.R;

/**
 * Keeps the target and the two clickable views so unbind can detach the listeners and drop the
 * references.
 */
public class PostArticleActivity_ViewBinding implements Unbinder {
  private PostArticleActivity target;

  private View tvKeywordsView;

  private View tvVideoView;

  @UiThread
  public PostArticleActivity_ViewBinding(PostArticleActivity target) {
    // This form searches the whole window's decor view, so every id must be present in the content
    // the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostArticleActivity_ViewBinding(final PostArticleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.tbPostArticleTitle = Utils.findRequiredViewAsType(source, R.id.tb_post_article_title, "field 'tbPostArticleTitle'", TitleBar.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_keywords, "field 'tvKeywords' and method 'onViewClicked'");
    target.tvKeywords = Utils.castView(view, R.id.tv_keywords, "field 'tvKeywords'", TextView.class);
    tvKeywordsView = view;
    // The debouncing listener ignores a second click arriving in quick succession, so a double tap
    // opens the keyword screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    tvVideoView = view;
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
    PostArticleActivity target = this.target;
    // A second unbind fails at once instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbPostArticleTitle = null;
    target.tvClassName = null;
    target.etTitle = null;
    target.etContent = null;
    target.tvKeywords = null;
    target.tvVideo = null;

    // Listeners are removed before the view references are dropped, so the rows stop calling into
    // the activity.
    tvKeywordsView.setOnClickListener(null);
    tvKeywordsView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
  }
}
