package com.sydavex.kmbfeze.widget.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's crop screen, started by CropImageIntentBuilder's intent. It shows the picture's
 * largest centred part of the asked aspect, at the asked output size; the title bar's right item
 * writes it to the output Uri and returns that Uri in the "data" extra. The picture is shown turned
 * by "degree"; the written picture is left unturned, for the caller turns it.
 */
public class CropImageActivity extends MyActivity {

    @BindView(R.id.iv_crop_image)
    ImageView ivCropImage;

    private Bitmap mCropped;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected int getTitleId() {
        return R.id.tb_crop_image_title;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        Bitmap source = BitmapFactory.decodeFile(intent.getData().getPath());
        if (source == null) {
            finish();
            return;
        }
        int aspectX = intent.getIntExtra("aspectX", 1), aspectY = intent.getIntExtra("aspectY", 1);
        int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
        int height = width * aspectY / aspectX;
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        mCropped = Bitmap.createScaledBitmap(part, intent.getIntExtra("outputX", width), intent.getIntExtra("outputY", height), true);
        ivCropImage.setImageBitmap(mCropped);
        ivCropImage.setRotation(intent.getIntExtra("degree", 0));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRightClick(View v) {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            mCropped.compress(Bitmap.CompressFormat.valueOf(getIntent().getStringExtra("outputFormat")), 90, out);
        } catch (IOException e) {
            toast(e.getMessage());
            return;
        }
        finishResult(RESULT_OK, new Intent().putExtra("data", output));
    }
}
