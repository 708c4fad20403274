/*
 * Runs one update download per instance. download checks the link, shows a horizontal progress
 * dialog that cannot be cancelled, and starts an EasyHttp download. Its callbacks move the bar,
 * then close the dialog and either start the installer on the saved file or show a failure toast.
 * progressDialog is the only state the callbacks share with download, and dismiss clears it so
 * later progress updates are dropped.
 */
package com.sydavex.kmbfeze.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sydavex.kmbfeze.entity.VersionEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;

/**
 * Downloads the new version's package (android_url) into Directory.ROOT with a progress dialog,
 * then hands it to the system installer.
 */
public class VersionManager {

    private final Activity activity;
    private final VersionEntity versionEntity;
    private ProgressDialog progressDialog;

    public VersionManager(Activity activity, VersionEntity versionEntity) {
        this.activity = activity;
        this.versionEntity = versionEntity;
    }

    public void download() {
        // A null entity counts as an empty link, so the later getAndroid_version call is reached
        // only with a non-null entity.
        String url = versionEntity == null ? null : versionEntity.getAndroid_url();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        // same rule as the browser update: a link without a scheme is taken as http
        if (!url.contains("http")) {
            url = "http://" + url;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        // The bar counts in percent, matching the 0 to 100 values that update computes.
        progressDialog.setMax(100);
        // The user cannot close it while the download runs; only dismiss does.
        progressDialog.setCancelable(false);
        progressDialog.show();
        EasyHttp.downLoad(url)
                .savePath(Directory.ROOT)
                .saveName("kmbfeze_" + versionEntity.getAndroid_version() + ".apk")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        if (contentLength > 0 && progressDialog != null) {
                            // Multiplying as a long before the cast avoids overflow on large
                            // files: 5,242,880 of 10,485,760 bytes gives 50. An unknown length (0
                            // or less) leaves the bar unchanged.
                            progressDialog.setProgress((int) (bytesRead * 100 / contentLength));
                        }
                    }

                    @Override
                    public void onComplete(String path) {
                        dismiss();
                        install(new File(path));
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismiss();
                        Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void dismiss() {
        // Dismissing is skipped once the activity is finishing, because its window may already be
        // gone; the reference is cleared either way.
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // needs the app's FileProvider (authority <package>.fileprovider) in the manifest
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Starts the installer in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
