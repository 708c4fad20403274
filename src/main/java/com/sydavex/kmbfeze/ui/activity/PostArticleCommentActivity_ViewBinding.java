/*
 * Connects the comment screen's text field and routes the cancel and send buttons to onViewClicked
 * through debounced listeners. It keeps both buttons so unbind can detach their listeners and
 * clear the activity's field; unbind may run only once.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

public class PostArticleCommentActivity_ViewBinding implements Unbinder {
  private PostArticleCommentActivity target;

  private View tvCancel;

  private View tvSend;

  @UiThread
  public PostArticleCommentActivity_ViewBinding(PostArticleCommentActivity target) {
    // Without an explicit root, the lookups search the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostArticleCommentActivity_ViewBinding(final PostArticleCommentActivity target,
      View source) {
    this.target = target;

    View view;
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    tvSend = view;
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
    PostArticleCommentActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etComment = null;

    // Removing the listeners frees the activity reference captured inside each anonymous listener.
    tvCancel.setOnClickListener(null);
    tvCancel = null;
    tvSend.setOnClickListener(null);
    tvSend = null;
  }
}
