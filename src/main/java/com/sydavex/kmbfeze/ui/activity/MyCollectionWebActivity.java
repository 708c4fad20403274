/*
 * Hosts the user's collection page, which links to articles, auctions, support items and goods.
 * Each bridge handler parses an id from the page's JSON and opens the matching native detail
 * screen, with its own rules for when it replies. Leaving with back posts a refresh-home-data
 * event before the normal back handling.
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

public class MyCollectionWebActivity extends MyWebActivity {
    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MY_COLLECTION_URL);

        // Returns the stored login token to the page as JSON.
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });

        // Empty data or a null parse returns with no reply. The id is passed on without a range
        // check, and only a thrown exception replies "go article failed".
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null) return;

                    ArticleDetailWebActivity.into(MyCollectionWebActivity.this, idEntity.getId());
                    function.onCallBack("go article success");
                } catch (Exception e) {
                    function.onCallBack("go article failed");
                }
            }
        });

        // A null parse, an id of 0 or below, or an exception replies "go auaction failed"; a
        // positive id opens the auction detail and then replies success.
        mWebView.registerHandler("goAuaction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null) {
                        function.onCallBack("go auaction failed");
                        return;
                    }

                    int id = idEntity.getId();
                    if (id <= 0) {
                        function.onCallBack("go auaction failed");
                        return;
                    }

                    BidDetailWebActivity.into(MyCollectionWebActivity.this, id);
                    function.onCallBack("go auaction success");

                } catch (Exception e) {
                    function.onCallBack("go auaction failed");
                }
            }
        });

        // Never replies in any case: empty data, a null parse or a non-positive id just return,
        // and exceptions are swallowed. Only a positive id opens the support detail.
        mWebView.registerHandler("goSupport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null ||
                            idEntity.getId() <= 0) return;

                    SupportDetailWebActivity.into(MyCollectionWebActivity.this, idEntity.getId());
                } catch (Exception e) {
                }
            }
        });

        // Same checks as goAuaction: anything but a positive id replies "go shop failed", and
        // success is replied after the goods detail is launched.
        mWebView.registerHandler("goShop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                    if (idEntity == null) {
                        function.onCallBack("go shop failed");
                        return;
                    }

                    int id = idEntity.getId();
                    if (id <= 0) {
                        function.onCallBack("go shop failed");
                        return;
                    }

                    GoodDetailWebActivity.into(MyCollectionWebActivity.this, id);
                    function.onCallBack("go shop success");

                } catch (Exception e) {
                    function.onCallBack("go shop failed");
                }
            }
        });
    }

    /**
     * Starts this screen from any context with no extras.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCollectionWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Posted before super, because super's back handling finishes the activity.
        EventBus.getDefault().post(new MessageEvent<>(EventTag.REFRESH_HOME_DATA));
        super.onBackPressed();
    }
}
