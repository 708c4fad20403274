/*
 * Lets the user enter a video link and optionally pick a cover image, then returns both to the
 * caller as an AddVideoEntity under the ADD_VIDEO_BO extra. An entity passed in under the same
 * extra prefills the link and cover. Picking a cover opens the photo picker, compresses the photo
 * with Luban on an IO thread, and uploads it; the returned URL is stored in coverUrl, which add()
 * later copies into the result. A touch released outside the content panel closes the screen
 * without calling add().
 */
package com.sydavex.kmbfeze.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.hjq.base.BaseActivity;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sydavex.kmbfeze.entity.AddVideoEntity;
import com.sydavex.kmbfeze.entity.UploadImageEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.image.ImageLoader;
import com.sydavex.kmbfeze.net.interceptor.HeadersInterceptor;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class PostArticleAddVideoActivity extends MyActivity {

    @BindView(R.id.v_parent)
    LinearLayout vParent;
    @BindView(R.id.et_video_link)
    EditText etVideoLink;
    @BindView(R.id.v_content)
    LinearLayout vContent;
    @BindView(R.id.iv_add_cover)
    ImageView ivAddCover;
    /**
     * Cover URL, taken from an incoming entity or from a successful upload; it stays null until
     * one of these happens, and add() passes it on as is.
     */
    private String coverUrl;
    /**
     * Holds the entity read from the intent until add() replaces it with a freshly built one.
     */
    private AddVideoEntity addVideoEntity;

    @Override
    protected void initView() {
        vParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getLeft/getTop are relative to the direct parent and event coordinates are
                // relative to vParent, so this comparison holds while vContent sits directly
                // inside vParent.
                int left = vContent.getLeft();
                int right = vContent.getRight();
                int top = vContent.getTop();
                int bottom = vContent.getBottom();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Only the release is tested. For example, with the panel spanning x 40 to 680, a
                // release at x 10 calls finish(), while a release at x 300 inside the vertical
                // range does nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!(y >= top && y <= bottom && x >= left && x <= right)) {
                        finish();
                    }

                }
                // Returning true from the down event is what lets the later up event reach this
                // listener.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // When editing an existing entry, the link and cover are prefilled; a new upload replaces
        // coverUrl.
        addVideoEntity = (AddVideoEntity) getIntent().getSerializableExtra("ADD_VIDEO_BO");
        if (addVideoEntity != null) {
            coverUrl = addVideoEntity.getCoverUrl();
            // setSelection puts the cursor after the prefilled text so editing continues at its
            // end.
            if (!TextUtils.isEmpty(addVideoEntity.getVideoLink())) {
                etVideoLink.setText(addVideoEntity.getVideoLink());
                etVideoLink.setSelection(addVideoEntity.getVideoLink().length());
            }
            ImageLoader.loadImage(ivAddCover, addVideoEntity.getCoverUrl());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_article_add_video;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initOrientation() {

    }

    @OnClick({R.id.iv_add_cover, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_cover:
                chooseImage();
                break;
            case R.id.tv_add:
                add();
                break;
        }
    }

    /**
     * Validates the link and returns it with the current coverUrl; the cover is optional.
     */
    private void add() {
        if (TextUtils.isEmpty(etVideoLink.getText().toString())) {
            toast(R.string.error_video_link_empty);
            return;
        }

        // Links longer than 1000 characters are rejected; a link of exactly 1000 passes.
        if (etVideoLink.getText().toString().length() > 1000) {
            toast(R.string.error_video_link_length);
            return;
        }

        // A new entity is built instead of editing the incoming one, so other fields of the
        // incoming entity are not carried over.
        addVideoEntity = new AddVideoEntity();
        addVideoEntity.setCoverUrl(coverUrl);
        addVideoEntity.setVideoLink(etVideoLink.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("ADD_VIDEO_BO", addVideoEntity);
        finishResult(Activity.RESULT_OK, intent);
    }

    /**
     * Opens the picker limited to one photo, with camera shots saved under the image directory,
     * and handles the result in a callback instead of onActivityResult.
     */
    private void chooseImage() {
        Intent intent = new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(new File(Directory.IMAGE_DIR))
                .maxChooseCount(1)
                .pauseOnScroll(false)
                .build();
        startActivityForResult(intent, new BaseActivity.ActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent intent) {
                // A cancelled pick or a missing result intent leaves the current cover unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                if (intent == null) {
                    return;
                }
                ArrayList<String> selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(intent);
                // The loading indicator shown here is hidden by the upload callbacks, or by the
                // error handler when compression fails.
                if (!AppUtils.listIsEmpty(selectedPhotos)) {
                    showLoading();
                    // observeOn(io) sits before map, so compression and the upload call both run
                    // on the IO scheduler rather than on the main thread.
                    Flowable.just(selectedPhotos)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> list) throws Exception {
                                    List<File> files = Luban
                                            .with(PostArticleAddVideoActivity.this)
                                            .load(list)
                                            .get();
                                    // Only the first compressed file is uploaded, which matches
                                    // the one-photo limit; the upload reports through its own
                                    // callbacks.
                                    uploadImages(files.get(0).getPath());
                                    return files;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(files -> { }, throwable -> {
                                showComplete();
                                toast(R.string.error_upload_file_failed);
                            });
                }
            }
        });
    }

    /**
     * Sends the file as the multipart field "file" along with the model and disk parameters. All
     * default headers are removed first, so the request carries only what HeadersInterceptor(true)
     * adds.
     */
    private void uploadImages(String path) {
        EasyHttp.post(Const.UPLOAD_FILE)
                .removeAllHeaders()
                .addInterceptor(new HeadersInterceptor(true))
                .params("file", new File(path), new ProgressResponseCallBack() {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength, boolean done) {

                    }
                })
                .params("model", "article")
                .params("disk", "local")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showComplete();
                        AppUtils.parseHttpException(PostArticleAddVideoActivity.this, e, getString(R.string.error_upload_file_failed));
                    }

                    @Override
                    public void onSuccess(String s) {
                        showComplete();
                        // If parsing gives null, the previous coverUrl and image are kept.
                        UploadImageEntity uploadImageEntity = FastJsonUtils.getJsonToBean(s, UploadImageEntity.class);
                        if (uploadImageEntity != null) {
                            coverUrl = uploadImageEntity.getUrl();
                            ImageLoader.loadImage(ivAddCover, coverUrl);
                        }
                    }
                });
    }
}
