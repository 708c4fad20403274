// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk): a share request to WeChat.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }

        /**
         * Unlike the SDK's fromBundle, this restores only transaction and scene, never message.
         */
        public void fromBundle(Bundle bundle) {
            transaction = bundle.getString("transaction", transaction);
            scene = bundle.getInt("scene", scene);
        }
    }
}
