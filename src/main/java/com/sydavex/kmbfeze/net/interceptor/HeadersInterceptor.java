package com.sydavex.kmbfeze.net.interceptor;

import android.text.TextUtils;

import com.sydavex.kmbfeze.helper.MMKVUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the app's headers to every request: Accept JSON and, when logged in, the Bearer token.
 */
public class HeadersInterceptor implements Interceptor {

    /**
     * true for the multipart file uploads, which drop the default headers: their Content-Type is
     * set again from the multipart body (with its boundary).
     */
    private final boolean isUpload;

    public HeadersInterceptor(boolean isUpload) {
        this.isUpload = isUpload;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder().header("Accept", "application/json");
        // stored with its "Bearer " prefix (MMKVUtils.saveLoginToken)
        String token = MMKVUtils.getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        RequestBody body = request.body();
        MediaType type = body == null ? null : body.contentType();
        if (isUpload && type != null) {
            builder.header("Content-Type", type.toString());
        }
        return chain.proceed(builder.build());
    }
}
