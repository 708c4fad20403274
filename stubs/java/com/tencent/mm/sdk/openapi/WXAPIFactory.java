// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk): no WeChat app here, so nothing is ever sent or received.
// The last request the app tried to send is kept for tests (getLastReq).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static BaseReq sLastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sLastReq = req;
                Log.w("WXAPI", "WeChat is not available, request not sent");
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only WeChat can start the entry activity with a result: there is none to read.
                return false;
            }
        };
    }

    public static BaseReq getLastReq() {
        return sLastReq;
    }
}
