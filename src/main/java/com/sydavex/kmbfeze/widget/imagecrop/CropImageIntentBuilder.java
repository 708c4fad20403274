package com.sydavex.kmbfeze.widget.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the Intent of the app's crop screen (CropImageActivity, with the crop action
 * "com.android.camera.action.CROP") for one image: aspect ratio, output size, and the Uri the
 * cropped image is written to. The rotation the image needs is passed along as the "degree" extra.
 */
public class CropImageIntentBuilder {

    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final int mAspectX;
    private final int mAspectY;
    private final int mOutputX;
    private final int mOutputY;
    private final Uri mSaveUri;
    private Uri mSourceImage;
    private int mDegree;

    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        mOutputX = outputX;
        mOutputY = outputY;
        mSaveUri = saveUri;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        mSourceImage = sourceImage;
        return this;
    }

    public CropImageIntentBuilder setDegree(int degree) {
        mDegree = degree;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setClass(context, CropImageActivity.class);
        intent.setDataAndType(mSourceImage, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mAspectX);
        intent.putExtra("aspectY", mAspectY);
        intent.putExtra("outputX", mOutputX);
        intent.putExtra("outputY", mOutputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("degree", mDegree);
        return intent;
    }
}
