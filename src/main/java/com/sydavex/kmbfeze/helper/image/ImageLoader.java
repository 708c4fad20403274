/*
 * Every load goes through loadImage, which records the URL for the view in REQUESTS and answers
 * from the LRU cache when it can. On a cache miss it hands decode to the three-thread pool and
 * posts the bitmap back to the main handler, where it is cached and set only if REQUESTS still
 * maps the view to that URL. The cache is sized by init from the app's memory class, or by cache()
 * from the VM heap when init was not called first. decode reads the image bounds first and then
 * decodes with a power-of-two sample size from sampleSize, so the longer side ends at or under
 * MAX_SIZE.
 */
package com.sydavex.kmbfeze.helper.image;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads http(s) URLs and local files into ImageViews: decoding runs on a background thread, the
 * bitmap is set on the main thread and kept in a memory cache. A view that was given another URL
 * meanwhile (a recycled list row) keeps its newer image.
 */
public final class ImageLoader {

    /**
     * Longest side, in pixels, a decoded bitmap may keep; sampleSize keeps doubling the step until
     * the image fits.
     */
    private static final int MAX_SIZE = 1080;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * At most three downloads or decodes run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final OkHttpClient CLIENT = new OkHttpClient();
    // last URL asked for each view; touched on the main thread only
    private static final Map<ImageView, String> REQUESTS = new WeakHashMap<>();
    /**
     * Null until init runs or cache() first needs it; entries are sized in bytes by newCache.
     */
    private static LruCache<String, Bitmap> sCache;

    private ImageLoader() {
    }

    /**
     * Sizes the memory cache to an eighth of the app's memory class.
     */
    public static void init(Application application) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryMb = manager != null ? manager.getMemoryClass() : 64;
        // Example: a memory class of 256 gives 256 * 1024 * 1024 / 8 = 33,554,432 bytes; with no
        // ActivityManager the 64 assumed gives 8 MB.
        sCache = newCache(memoryMb * 1024 * 1024 / 8);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        // The context is not used; this overload only forwards.
        loadImage(imageView, url);
    }

    public static void loadImage(final ImageView imageView, final String url) {
        if (imageView == null) return;
        // Recorded before the empty and cached cases too, so a slower earlier load for this view
        // finds a different URL and leaves the view alone.
        REQUESTS.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            // No picture: a recycled row keeps none of its last one.
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = cache().get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; null means the request, HTTP status, file read or decode
                // failed.
                final Bitmap bitmap = decode(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) return;
                        // Cached even when the view has moved on, so a later request for the same
                        // URL is a hit.
                        cache().put(url, bitmap);
                        // A view given another URL since this load began no longer maps to it
                        // here, so the stale bitmap is not shown.
                        if (url.equals(REQUESTS.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) return null;
                    byte[] bytes = response.body().bytes();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so
                    // the sample size is known before the real decode.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    options.inSampleSize = sampleSize(options);
                    options.inJustDecodeBounds = false;
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                }
            }
            String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        // Example: 4000x3000 gives 4000, 2000, then 1000 at sample 4, which fits. A failed bounds
        // pass leaves -1, so the loop stops at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        return sample;
    }

    private static LruCache<String, Bitmap> cache() {
        if (sCache == null) {
            // Fallback when init was not called: one eighth of the VM's maximum heap.
            sCache = newCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return sCache;
    }

    private static LruCache<String, Bitmap> newCache(int maxBytes) {
        return new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each entry by its pixel bytes, so the byte limit passed in caps memory
                // rather than the number of images.
                return value.getByteCount();
            }
        };
    }
}
