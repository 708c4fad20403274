// Stand-in for the RxEasyHttp library (com.zhouyou.http): the part its request builders share.
// Runs the call on a background thread with OkHttp and hands the answer to the main thread:
// 2xx -> the raw body String; otherwise ApiException(HttpException(Response.error(...)), status);
// a network failure (retried as EasyHttp is set up) -> ApiException with the IOException as cause.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final int UNKNOWN_ERROR = 1000;
    private static final int NETWORK_ERROR = 1002;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EasyHttp");
        t.setDaemon(true);
        return t;
    });

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final List<Interceptor> interceptors = new ArrayList<>();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value == null ? "" : value);
        return (R) this;
    }

    public void execute(SimpleCallBack<String> callBack) {
        inBackground(() -> {
            try (Response rsp = send()) {
                if (!rsp.isSuccessful()) throw httpError(rsp);
                String body = rsp.body().string();
                onMain(() -> callBack.onSuccess(body));
            } catch (Exception e) {
                ApiException error = failure(e);
                onMain(() -> callBack.onError(error));
            }
        });
    }

    /** The OkHttp request for this builder, at the already resolved url. */
    protected abstract Request build(HttpUrl url);

    /** Sends on the calling thread, retrying IO failures; the caller closes the response. */
    protected final Response send() throws IOException {
        Request request = build(resolve());
        OkHttpClient client = EasyHttp.getOkHttpClient();
        if (!interceptors.isEmpty()) {
            OkHttpClient.Builder b = client.newBuilder();
            b.interceptors().addAll(interceptors);
            client = b.build();
        }
        for (int attempt = 0; ; attempt++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                if (attempt >= EasyHttp.getRetryCount()) throw e;
                try {
                    Thread.sleep(EasyHttp.getRetryWait(attempt));
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    /** Absolute URLs are used as given; others resolve against EasyHttp's base URL. */
    private HttpUrl resolve() {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) return absolute;
        String base = EasyHttp.getBaseUrl();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        HttpUrl resolved = baseUrl == null || url == null ? null : baseUrl.resolve(url);
        if (resolved == null) throw new IllegalArgumentException("Bad url: " + url + " (base " + base + ")");
        return resolved;
    }

    /** The error body is read here, so errorBody().string() can read it once later on any thread. */
    protected static ApiException httpError(Response rsp) throws IOException {
        ResponseBody body = rsp.body();
        ResponseBody copy = ResponseBody.create(body.contentType(), body.bytes());
        retrofit2.Response<?> error = retrofit2.Response.error(copy, rsp.newBuilder().body(null).build());
        return new ApiException(new HttpException(error), rsp.code());
    }

    protected static ApiException failure(Exception e) {
        if (e instanceof ApiException) return (ApiException) e;
        return new ApiException(e, e instanceof IOException ? NETWORK_ERROR : UNKNOWN_ERROR);
    }

    protected static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    protected static void inBackground(Runnable r) {
        EXECUTOR.execute(r);
    }
}
