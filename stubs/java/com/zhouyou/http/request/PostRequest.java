// Stand-in for the RxEasyHttp library (com.zhouyou.http): a POST request; params go as form fields,
// or as multipart parts together with the files when there are any.
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, ProgressResponseCallBack> progress = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file, ProgressResponseCallBack callBack) {
        files.put(key, file);
        progress.put(key, callBack);
        return this;
    }

    /** No header is ever set on a request or as a common header here, so there is none to drop. */
    public PostRequest removeAllHeaders() {
        return this;
    }

    /** Runs after EasyHttp's own interceptors, for this request only. */
    public PostRequest addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    @Override
    protected Request build(HttpUrl url) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multi.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody part = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
                ProgressResponseCallBack callBack = progress.get(e.getKey());
                multi.addFormDataPart(e.getKey(), file.getName(), callBack == null ? part : counting(part, callBack));
            }
            body = multi.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    /** Reports the bytes written of a part on the main thread. */
    private static RequestBody counting(RequestBody body, ProgressResponseCallBack callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        written += count;
                        long done = written;
                        onMain(() -> callBack.onResponseProgress(done, total, done == total));
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }
}
