/*
 * Hosts the feedback web page, gives it the stored login token on request and lets it leave
 * through "goMine". into starts the screen with no extras. goMine passes this class and
 * SettingActivity to ActivityStackManager.finishAllActivities, and its page callback is never
 * answered.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.ActivityStackManager;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

public class FeedbackWebActivity extends MyWebActivity {


    @Override
    protected void initData() {
        mWebView.loadUrl(Const.FEED_BACK_URL);
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity=new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                // Same token reply as the other web screens: the stored login token serialized to
                // JSON.
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });

        mWebView.registerHandler("goMine", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ActivityStackManager.getInstance().finishAllActivities(FeedbackWebActivity.class,SettingActivity.class);
            }
        });
    }

    /**
     * No flags are added, so context is expected to be an Activity; a plain application context
     * would need FLAG_ACTIVITY_NEW_TASK to start it.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackWebActivity.class);
        context.startActivity(intent);
    }
}
