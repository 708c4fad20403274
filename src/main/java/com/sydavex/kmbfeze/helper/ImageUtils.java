/*
 * Downloads a web image on an OkHttp background thread into the system camera folder, names the
 * file after the last path segment of the address, and gives the file an extension when it lacks
 * one. After saving it asks the media scanner to index the file and shows a toast with its path. A
 * failed request or any exception while saving gives no message to the user.
 */
package com.sydavex.kmbfeze.helper;

import android.content.Intent;
import android.net.Uri;

import com.sydavex.kmbfeze.common.MyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageUtils {
    /**
     * Returns at once, since enqueue runs the request asynchronously and the result arrives later
     * in onResponse.
     */
    public static void download(final MyActivity context, final String url) {

        OkHttpClient client = new OkHttpClient();
        //第二步，创建Request
        Request request = new Request.Builder().get().url(url).build();
        //第三步，生成Call对象
        Call call = client.newCall(request);
        //第四步，准备执行，先准备好成功失败的回调，注意，这里成功与失败的回调都是工作在子线程中的,不能做UI相关工作
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //储存下载文件的目录
                try {
                    // Takes everything after the last '/', e.g. ".../img/photo" gives "photo"; the
                    // name keeps any query text that follows the last slash.
                    String fileName = url.substring(url.lastIndexOf('/') + 1);
                    File file = new File(Directory.SYSTEM_CAMERA_PATH, fileName);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    // A dot at index 0, as in ".png", does not count, so such names go to the type
                    // check too.
                    if (fileName.indexOf(".")>0){
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        context.toast("已保存到 " + file.getAbsolutePath());
                    }else {//后缀不存在的情况
                        // The file is already written at this point, so its contents can be
                        // checked to pick the type; "gif" renames "photo" to "photo.gif", and any
                        // other result keeps the bare name.
                        String type = FileUtils.getFileType(file.getAbsolutePath());
                        switch (type){
                            case "gif":
                                fileName = fileName+".gif";
                                File dest = new File(Directory.SYSTEM_CAMERA_PATH, fileName);
                                // The scan broadcast uses dest, the renamed file; renameTo's
                                // result is not checked.
                                file.renameTo(dest);
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dest.getAbsolutePath())));
                                context.toast("已保存到 " + dest.getAbsolutePath());
                                break;
                            default:
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                                context.toast("已保存到 " + file.getAbsolutePath());
                                break;
                        }

                    }

                } catch (Exception e) {

                } finally {
                    // Each stream is closed in its own try so that a failure closing one still
                    // lets the other close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        //第五步，将Call对象放入调度器中，并且将回调设置进去，OkHttp内部会自己开子线程执行网络请求。
        call.enqueue(callback);
    }
}
