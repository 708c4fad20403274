/*
 * Connects the add-video screen's views to its fields and routes the cover image and add button to
 * onViewClicked through debounced listeners. The clickable views are kept in this binding so that
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

public class PostArticleAddVideoActivity_ViewBinding implements Unbinder {
  private PostArticleAddVideoActivity target;

  private View ivAddCoverView;

  private View tvAddView;

  @UiThread
  public PostArticleAddVideoActivity_ViewBinding(PostArticleAddVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostArticleAddVideoActivity_ViewBinding(final PostArticleAddVideoActivity target,
      View source) {
    this.target = target;

    View view;
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", LinearLayout.class);
    target.etVideoLink = Utils.findRequiredViewAsType(source, R.id.et_video_link, "field 'etVideoLink'", EditText.class);
    target.vContent = Utils.findRequiredViewAsType(source, R.id.v_content, "field 'vContent'", LinearLayout.class);
    // The cover image is both a bound field and a click target, so it is fetched once, cast for
    // the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_add_cover, "field 'ivAddCover' and method 'onViewClicked'");
    target.ivAddCover = Utils.castView(view, R.id.iv_add_cover, "field 'ivAddCover'", ImageView.class);
    ivAddCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    tvAddView = view;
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
    PostArticleAddVideoActivity target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.etVideoLink = null;
    target.vContent = null;
    target.ivAddCover = null;

    // Detaching each listener releases the activity reference captured by the anonymous listener.
    ivAddCoverView.setOnClickListener(null);
    ivAddCoverView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
