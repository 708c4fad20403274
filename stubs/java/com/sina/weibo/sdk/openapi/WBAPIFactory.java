// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the Weibo client is not installed here, so
// sign-in answers onError, a share starts nothing, and a share result reads as an error.
// The last share message is kept for tests (getLastMessage).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    private static final String NOT_INSTALLED = "未安装微博客户端";

    private static WeiboMultiMessage sLastMessage;

    public static IWBAPI createWBAPI(Activity activity) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void authorize(WbAuthListener listener) {
                listener.onError(new UiError(-1, NOT_INSTALLED, null));
            }

            @Override
            public void authorizeCallback(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                sLastMessage = message;
                Log.w("WBAPI", NOT_INSTALLED + ", share not sent");
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                callback.onError(new UiError(-1, NOT_INSTALLED, null));
            }
        };
    }

    public static WeiboMultiMessage getLastMessage() {
        return sLastMessage;
    }
}
