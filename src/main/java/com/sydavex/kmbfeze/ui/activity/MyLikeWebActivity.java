/*
 * Hosts the user's likes page, answering token requests and opening an article detail for the id
 * the page sends. Leaving with back posts a refresh-home-data event first.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;

public class MyLikeWebActivity extends MyWebActivity {
    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MY_LIKE_URL);

        // Returns the stored login token to the page as JSON.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });

        // Replies success after starting the detail. Empty data or a null parse returns with no
        // reply, the id is not range-checked, and only a thrown exception replies failure.
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null) return;

                    ArticleDetailWebActivity.into(MyLikeWebActivity.this, idEntity.getId());
                    function.onCallBack("go article success");
                } catch (Exception e) {
                    function.onCallBack("go article failed");
                }
            }
        });
    }

    /**
     * Starts this screen from any context with no extras.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyLikeWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Posted before super, because super's back handling finishes the activity.
        EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_HOME_DATA));
        super.onBackPressed();
    }
}
