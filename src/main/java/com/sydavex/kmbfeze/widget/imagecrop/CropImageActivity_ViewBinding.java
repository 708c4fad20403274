/*
 * Finds iv_crop_image in a root view and assigns it to the activity's field; the one-argument
 * constructor uses the window's decor view as that root. unbind clears the field, and a second
 * call throws.
 */
package com.sydavex.kmbfeze.widget.imagecrop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydavex.kmbfeze.R;

/**
 * Binds iv_crop_image to CropImageActivity; unbind() clears it.
 */
public class CropImageActivity_ViewBinding implements Unbinder {
    private CropImageActivity target;

    @UiThread
    public CropImageActivity_ViewBinding(CropImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name if the view is missing or is not an ImageView.
        target.ivCropImage = Utils.findRequiredViewAsType(source, R.id.iv_crop_image, "field 'ivCropImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropImageActivity target = this.target;
        // target is nulled after the first call, so this check catches a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCropImage = null;
    }
}
