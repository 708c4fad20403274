/*
 * Produces image bytes from a web address, an app resource or a Bitmap. The address download runs
 * synchronously and returns null on an I/O error; the resource path returns null on any exception.
 */
package com.sydavex.kmbfeze.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageBytesUtils {



    /**
     * Blocks on the network call, so it must run off the Android main thread, where network access
     * throws.
     */
    public static byte[] getBytes(String imageUrl){
        byte[] imageBytes=null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(imageUrl).build();

            //同步调用,返回Response,会抛出IO异常
            Response response = client.newCall(request).execute();
            //得到服务器返回的byte[]数组
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream is = response.body().byteStream();
            byte[] b = new byte[1024];
            int len = 0;
            // Reads in 1 KB chunks until the stream returns -1, then joins everything into one
            // array.
            while ((len = is.read(b)) != -1) {
                baos.write(b, 0, len);
            }

            imageBytes = baos.toByteArray();
            baos.close();
            is.close();

        }catch (IOException e) {
            e.printStackTrace();
        }

        return imageBytes;
    }


    /**
     * Decodes the resource into a Bitmap and encodes it as PNG; PNG is lossless, so the quality
     * value of 100 has no effect on size.
     */
    public static byte[] getBytes(Context context, int imageId) {
        try {
        Bitmap imageBitmap = BitmapFactory.
                decodeResource(context.getResources(), imageId);
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
        return blob.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }



    /**
     * 压缩图片至32KB以内
     *
     * @param bmp
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // Lowers JPEG quality by 10 from 100 until the whole-KB count is at most 32, so a 32.9 KB
        // result already passes. Quality bottoms out at 5, and the loop ends after that pass even
        // when the bitmap still does not fit.
        int quality = 100;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.toByteArray().length / 1024 > 32 && quality != 5) {
            output.reset();
            quality -= 10;
            if (quality <= 0) {
                quality = 5;
            }
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // The bytes are copied out before the optional recycle, so the returned array stays usable
        // afterwards.
        byte[] result = output.toByteArray();
        try {
            if (needRecycle) {
                bmp.recycle();
            }
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
