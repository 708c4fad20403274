// Stand-in for the RxEasyHttp library (com.zhouyou.http): global settings and request factories,
// done with OkHttp. Cache and converter settings are accepted and ignored (answers are raw Strings).
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();

    private String baseUrl;
    private long readTimeOut = 60_000, writeTimeOut = 60_000, connectTimeout = 60_000;
    private int retryCount = 3, retryDelay = 500, retryIncreaseDelay = 0;
    private HostnameVerifier hostnameVerifier;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;

    private EasyHttp() {
    }

    /** Nothing to set up: the OkHttp client is built from the settings on first use. */
    public static void init(Application app) {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    /**
     * The tag and flag are ignored and nothing is logged, while the library adds a request-logging
     * interceptor.
     */
    public EasyHttp debug(String tag, boolean debug) {
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long ms) {
        readTimeOut = ms;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long ms) {
        writeTimeOut = ms;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long ms) {
        connectTimeout = ms;
        client = null;
        return this;
    }

    /** Retries are made on network (IO) failures only, never on an HTTP error answer. */
    public EasyHttp setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    public EasyHttp setRetryDelay(int ms) {
        retryDelay = ms;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int ms) {
        retryIncreaseDelay = ms;
        return this;
    }

    public EasyHttp setCacheTime(long seconds) {
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMaxSize(long bytes) {
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        return this;
    }

    public EasyHttp addConverterFactory(Converter.Factory factory) {
        return this;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public synchronized EasyHttp setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
        client = null;
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    public static String getBaseUrl() {
        return INSTANCE.baseUrl;
    }

    public static int getRetryCount() {
        return INSTANCE.retryCount;
    }

    /** Wait before retry number {@code attempt} (0-based): the delay plus attempt times the increase. */
    public static long getRetryWait(int attempt) {
        return INSTANCE.retryDelay + (long) attempt * INSTANCE.retryIncreaseDelay;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        EasyHttp h = INSTANCE;
        if (h.client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .readTimeout(h.readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(h.writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(h.connectTimeout, TimeUnit.MILLISECONDS);
            if (h.hostnameVerifier != null) b.hostnameVerifier(h.hostnameVerifier);
            b.interceptors().addAll(h.interceptors);
            h.client = b.build();
        }
        return h.client;
    }
}
