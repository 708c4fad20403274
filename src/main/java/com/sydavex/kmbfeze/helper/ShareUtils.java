/*
 * Builds share requests for QQ, Qzone, Weixin and Weibo from a title, description, link or image,
 * and fills empty descriptions with the default_share_desc string. The QQ paths put their fields
 * into a Bundle and hand it to a fresh Tencent instance created with QQAuthUtils.APP_ID, which
 * reports the result to the given IUiListener. The Weixin paths wrap content in a WXMediaMessage
 * sent through the supplied IWXAPI, and the Weibo paths fill a WeiboMultiMessage for the supplied
 * IWBAPI. Where the Weixin and Weibo paths catch an exception or lack a thumbnail, they show a
 * share_failed toast on the MyActivity instead.
 */
package com.sydavex.kmbfeze.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.common.MyActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ShareUtils {

    /**
     * The url is passed under the imageLocalUrl key together with the app name, and nothing here
     * checks that it exists.
     */
    public static void shareImage2QQ(Activity activity, String url, IUiListener listener) {
        Tencent tencent = Tencent.createInstance(QQAuthUtils.APP_ID, activity);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", url);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, listener);
    }

    public static void shareWeb2QQ(Activity activity, String title,
                                   String desc, String url, IUiListener listener) {
        // An empty or null desc is replaced by default_share_desc before the Bundle is built,
        // while title and url are passed as given.
        if (TextUtils.isEmpty(desc)) {
            desc = activity.getString(R.string.default_share_desc);
        }
        Tencent tencent = Tencent.createInstance(QQAuthUtils.APP_ID, activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * Supplied images go out under imageUrl. Otherwise the share_logo resource stands in: it is
     * written to Directory.TEMP_FILE and sent under both imageUrl and imageLocalUrl. req_type is 0
     * in the first case and 1 in the second.
     */
    public static void share2QQZone(Activity activity, String title, String desc, ArrayList<String> imageUrl, String targetUrl, IUiListener listener) {
        if (TextUtils.isEmpty(desc)) {
            desc = activity.getString(R.string.default_share_desc);
        }
        Tencent tencent = Tencent.createInstance(QQAuthUtils.APP_ID, activity);
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", targetUrl);

        // Example: a list that AppUtils.listIsEmpty reports as empty takes the else branch, so the
        // Qzone post carries the single path Directory.TEMP_FILE.
        if (!AppUtils.listIsEmpty(imageUrl)) {
            params.putInt("req_type", 0);
            params.putStringArrayList("imageUrl", imageUrl);
        } else {
            params.putInt("req_type", 1);
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_logo);
            // The bitmap is saved before shareToQzone runs because the request carries only the
            // file path, and every call writes to that same temp path.
            FileUtils.saveBitmap2File(bitmap, Directory.TEMP_FILE);
            ArrayList<String> shareUrl = new ArrayList<>();
            shareUrl.add(Directory.TEMP_FILE);
            params.putStringArrayList("imageUrl", shareUrl);
            params.putStringArrayList("imageLocalUrl", shareUrl);
        }
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("cflag", 0);
        tencent.shareToQzone(activity, params, listener);
    }

    /**
     * flag becomes req.scene, which chooses where Weixin posts the image. If the app is not
     * installed, only a confirm_weixin_installed toast is shown.
     */
    public static void shareImage2Weixin(MyActivity activity, String image, IWXAPI api, int flag) {
        if (api.isWXAppInstalled()) {
            try {
                WXImageObject imgObj = new WXImageObject();
                imgObj.setImagePath(image);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is a millisecond timestamp string that labels this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = flag;
                api.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast(R.string.share_failed);
            }
        }else {
            activity.toast(R.string.confirm_weixin_installed);
        }
    }

    public static void shareWeb2Weixin(MyActivity activity, String title,
                                       String desc, String url, IWXAPI iwxapi, int flag){
        if (iwxapi.isWXAppInstalled()) {
            // The share_logo bytes become the thumbnail. When ImageBytesUtils returns null, no
            // request is sent and share_failed is shown.
            byte[] thumbBytes = ImageBytesUtils.getBytes(activity, R.mipmap.share_logo);
            if (thumbBytes != null) {
                // An empty title falls back to app_name, and an empty desc falls back to
                // default_share_desc.
                if (TextUtils.isEmpty(title)) {
                    title = activity.getString(R.string.app_name);
                }
                if (TextUtils.isEmpty(desc)) {
                    desc = activity.getString(R.string.default_share_desc);
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = desc;
                msg.thumbData = thumbBytes;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = flag;
                iwxapi.sendReq(req);
            } else {
                activity.toast(R.string.share_failed);
            }
        }else {
            activity.toast(R.string.confirm_weixin_installed);
        }
    }

    /**
     * 分享本地图片到微博
     */
    public static void shareImage2Weibo(MyActivity activity, IWBAPI wbAPI, String image){
        // The file at image is decoded into a bitmap. If decoding yields null, nothing is shared
        // and no toast appears, while an exception shows share_failed.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(image);
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.imageObject = imageObject;
                wbAPI.shareMessage(weiboMessage, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast(R.string.share_failed);
        }
    }

    /**
     * 分享网络图片到微博
     */
    public static void shareImageUrl2Weibo(MyActivity activity, IWBAPI wbAPI, String imageUrl){
        try {
            byte[] imageBytes = ImageBytesUtils.getBytes(imageUrl);
            // An empty byte array skips sharing without a toast; otherwise the whole array is
            // decoded and attached as the image.
            if (imageBytes.length != 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.imageObject = imageObject;
                wbAPI.shareMessage(weiboMessage, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast(R.string.share_failed);
        }
    }

    /**
     * The message carries both a webpage object and the share_logo image. desc fills both
     * defaultText and description and defaults to default_share_desc when empty.
     */
    public static void shareWeb2Weibo(MyActivity activity, IWBAPI wbAPI,
                                   String title, String desc, String url) {
        try {
            ByteArrayOutputStream baos = null;
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_logo);
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(thumb);
            if (TextUtils.isEmpty(desc)) {
                desc = activity.getString(R.string.default_share_desc);
            }

            WebpageObject mediaObject = new WebpageObject();
            mediaObject.actionUrl = url;
            mediaObject.title = title;
            mediaObject.defaultText = desc;
            mediaObject.description = desc;
            // Each share gets a new random UUID as the webpage identify value.
            mediaObject.identify = UUID.randomUUID().toString();

            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.ic_launcher);
            try {
                baos = new ByteArrayOutputStream();
                // The launcher icon is compressed to JPEG at quality 85 for thumbData. If this
                // throws, the error is logged and sharing goes on without thumbData.
                icon.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                mediaObject.thumbData = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, whether or not compression succeeded.
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            weiboMessage.mediaObject = mediaObject;
            weiboMessage.imageObject = imageObject;
            // Any exception up to and including shareMessage is caught by the outer block and
            // shown as share_failed.
            wbAPI.shareMessage(weiboMessage, false);
        } catch (Exception e) {
            e.printStackTrace();
            activity.toast(R.string.share_failed);
        }
    }

}
