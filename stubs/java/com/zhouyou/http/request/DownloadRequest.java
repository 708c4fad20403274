// Stand-in for the RxEasyHttp library (com.zhouyou.http): a GET whose body is saved as
// savePath/saveName, with progress and the saved file's path handed to the main thread.
package com.zhouyou.http.request;

import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request build(HttpUrl url) {
        return new Request.Builder().url(url).get().build();
    }

    public void execute(DownloadProgressCallBack<?> callBack) {
        callBack.onStart();
        inBackground(() -> {
            File file = null;
            try (Response rsp = send()) {
                if (!rsp.isSuccessful()) throw httpError(rsp);
                long total = rsp.body().contentLength();
                // With a null saveName the File constructor throws and onError gets code 1000,
                // whereas the library falls back to a default folder and file name.
                file = new File(savePath, saveName);
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                long read = 0;
                try (InputStream in = rsp.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        read += n;
                        long done = read;
                        onMain(() -> callBack.update(done, total, false));
                    }
                }
                long size = read;
                String path = file.getAbsolutePath();
                onMain(() -> {
                    callBack.update(size, total, true);
                    callBack.onComplete(path);
                });
            } catch (Exception e) {
                if (file != null) file.delete();
                ApiException error = failure(e);
                onMain(() -> callBack.onError(error));
            }
        });
    }
}
