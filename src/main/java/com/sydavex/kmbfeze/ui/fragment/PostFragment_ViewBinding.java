/*
 * Binds PostFragment's vParent to the fv_parent view of the given layout; unbind nulls that field
 * and releases the target, and a second unbind throws IllegalStateException because target is
 * already null.
 */
package com.sydavex.kmbfeze.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

public class PostFragment_ViewBinding implements Unbinder {
    private PostFragment target;

    @UiThread
    public PostFragment_ViewBinding(PostFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if fv_parent is missing from source or is not a
        // RelativeLayout.
        target.vParent = Utils.findRequiredViewAsType(source, R.id.fv_parent, "field 'vParent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vParent = null;
    }
}
