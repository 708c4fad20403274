/*
 * Hosts the basic-info web page and answers two bridge calls from it: one returns the stored login
 * token as JSON, the other runs an avatar flow. The avatar flow asks for permissions, opens a
 * one-photo picker, then compresses the photo and reads its rotation on an IO thread. It then
 * opens a crop screen and uploads the cropped file. The bridge callback saved by the image call is
 * the shared state that carries the uploaded URL back to the page at the end. A successful upload
 * also posts an event so other screens can react.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.UploadImageEntity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.H5UploadImageEntity;
import com.sydavex.kmbfeze.helper.AppUtils;
import com.sydavex.kmbfeze.helper.BitmapUtils;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.Directory;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.FileUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;
import com.sydavex.kmbfeze.net.interceptor.HeadersInterceptor;
import com.sydavex.kmbfeze.widget.imagecrop.CropImageIntentBuilder;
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

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class MyBasicInfoWebActivity extends MyWebActivity {

    /**
     * Held from the get_image call until an upload succeeds; each new get_image call replaces it,
     * so only the latest page request can receive the URL.
     */
    private CallBackFunction uploadAvatarFunction;

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.BASIC_INFO_URL);

        // Replies at once with a JSON object holding the token read from local storage; the
        // request data is ignored.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });

        mWebView.registerHandler("get_image", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stored rather than answered here, because the reply can only be built after
                // picking, cropping and uploading finish asynchronously.
                uploadAvatarFunction = function;
                requestPermission();
            }
        });
    }

    //请求相机和读写权限
    private void requestPermission() {
        // Asks for camera, storage and phone-state permissions in one request. The picker opens
        // only when every one is granted (isAll); on a partial or full denial nothing further
        // happens and the page gets no reply.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .permission(Permission.READ_PHONE_STATE,
                        Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            chooseImage();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
    }

    //选择图片，压缩
    private void chooseImage() {
        // Limits the picker to one photo and sends camera captures to the app image directory;
        // later steps read only the first entry.
        Intent intent = new BGAPhotoPickerActivity.IntentBuilder(MyBasicInfoWebActivity.this)
                .cameraFileDir(new File(Directory.IMAGE_DIR))
                .maxChooseCount(1)
                .pauseOnScroll(false)   // 滚动列表时是否暂停加载图片
                .build();
        startActivityForResult(intent, new BaseActivity.ActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable final Intent data) {
                // The result may hold no selection, for example after a cancel, in which case the
                // list check skips everything, including showing the loading state.
                final ArrayList<String> photos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
                if (!AppUtils.listIsEmpty(photos)) {

                    // Loading is cleared by showComplete() on a failed compression (with the upload
                    // failure message) and on every crop and upload outcome.
                    showLoading();

                    // Runs on an IO thread: images.get(0) is the compressed form of the single
                    // chosen photo. Its rotation angle is read from that compressed file, and the
                    // crop screen is launched from inside this step, so the list emitted
                    // downstream is not needed by the subscriber.
                    Flowable.just(photos)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(@NonNull List<String> item) throws Exception {
                                    // 图片压缩
                                    List<File> images = Luban.with(MyBasicInfoWebActivity.this).load(item).get();

                                    // 获取图片的角度
                                    final int rotation = BitmapUtils.readPictureDegree(images.get(0).getAbsolutePath());
                                    Uri uri = Uri.fromFile(images.get(0));
                                    startImageCrop(uri, rotation);

                                    return images;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(images -> { }, throwable -> {
                                showComplete();
                                toast(R.string.error_upload_file_failed);
                            });
                }
            }
        });
    }

    // 图片裁剪
    public void startImageCrop(Uri source, final int degree) {
        // Builds the crop request for the compressed photo and passes its rotation along with it;
        // the same degree is applied again to the cropped result below.
        CropImageIntentBuilder cropImage =
                new CropImageIntentBuilder(720, 720, 720, 720, source);
        cropImage.setSourceImage(source);
        cropImage.setDegree(degree);
        Intent intent = cropImage.getIntent(this);
        startActivityForResult(intent, new BaseActivity.ActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // 当用户没有选择任何图片时，回调也会执行，这时候data返回为null
                if (resultCode != RESULT_OK) {
                    // Both early exits clear loading and leave the page's saved callback
                    // unanswered.
                    showComplete();
                    return;
                }
                if (data == null) {
                    showComplete();
                    return;
                }
                // The crop screen returns its output as a file Uri in the "data" extra.
                Uri intentUri = data.getParcelableExtra("data");
                // The cropped file is decoded and, when the rotation is non-zero, for example 90,
                // turned by that angle before being written through saveBitmap2MD5File into the
                // image directory.
                Bitmap bitmap = BitmapFactory.decodeFile(intentUri.getPath());
                if (degree != 0)
                    bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
                String outPath = FileUtils.saveBitmap2MD5File(bitmap, Directory.TEMP_FILE, Directory.IMAGE_DIR);
                // Recycled only after the save, which needs the pixels; the returned path is what
                // gets uploaded.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                uploadImages(outPath);
            }
        });
    }

    // 上传图片
    private void uploadImages(String imagePath) {
        // Drops default headers and adds a HeadersInterceptor built with true. It then posts the
        // file as the "file" part with model=user and disk=local fields; the progress callback
        // does nothing.
        EasyHttp.post(Const.UPLOAD_FILE)
                .removeAllHeaders()
                .addInterceptor(new HeadersInterceptor(true))
                .params("file", new File(imagePath), new ProgressResponseCallBack() {
                    @Override
                    public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {

                    }
                })
                .params("model", "user")
                .params("disk", "local")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // On failure the page's saved callback is not called; the user sees the
                        // parsed error or the generic upload-failed message.
                        showComplete();
                        AppUtils.parseHttpException(MyBasicInfoWebActivity.this, e, getString(R.string.error_upload_file_failed));
                    }

                    @Override
                    public void onSuccess(String s) {
                        showComplete();
                        // A null parse result ends the flow silently once loading has been
                        // cleared.
                        UploadImageEntity uploadEntity = FastJsonUtils.getJsonToBean(s, UploadImageEntity.class);
                        if (uploadEntity != null) {
                            // 上传成功，调用uploadAvatarFunction
                            H5UploadImageEntity entity = new H5UploadImageEntity();
                            List<String> list = new ArrayList<>();
                            list.add(uploadEntity.getUrl());
                            entity.setImage(list);
                            uploadAvatarFunction.onCallBack(FastJsonUtils.getBeanToJson(entity));
                            EventBus.getDefault().post(new MessageEvent<>(EventTag.UPLOAD_AVATAR_SUCCESS));
                        }
                    }
                });
    }

    /**
     * Starts this screen from any context with no extras, since the page URL is fixed.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyBasicInfoWebActivity.class);
        context.startActivity(intent);
    }
}
