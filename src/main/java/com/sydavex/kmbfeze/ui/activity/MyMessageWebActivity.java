/*
 * Hosts the message notification web page and serves its JavaScript bridge. The page can ask for
 * the stored login token, and it can ask the app to open an article, goods, support or bid detail
 * screen by id. Each navigation handler parses the id from the JSON payload, starts the matching
 * activity, posts a NEW_MESSAGE event on the default EventBus and answers the page with a status
 * string. A NEW_MESSAGE event is also posted once while the page is set up, and into is how other
 * screens open it.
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

//消息通知页
public class MyMessageWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.MESSAGE_URL);

        //token参数
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
        //跳转资讯详情
        mWebView.registerHandler("goArticle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data gets no reply at all. A parse exception becomes the failed reply.
                // Here any parsed object is accepted whatever its id, and a null result sends no
                // reply.
                if (!TextUtils.isEmpty(data)){
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        if (idEntity != null){
                            ArticleDetailWebActivity.into(MyMessageWebActivity.this, idEntity.getId());
                            // Posted only after the detail screen was started, so listeners hear
                            // of it once for each successful jump.
                            EventBus.getDefault().post(new MessageEvent<>(EventTag.NEW_MESSAGE));
                            function.onCallBack("go article success");
                        }
                    }catch (Exception e){
                        function.onCallBack("go article failed");
                    }
                }
            }
        });
        //跳转商品详情
        mWebView.registerHandler("goShop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)){
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        // An id of zero or below is refused. For example, a payload carrying id 0
                        // opens nothing and replies "go shop failed".
                        if (idEntity != null && idEntity.getId() > 0){
                            GoodDetailWebActivity.into(MyMessageWebActivity.this, idEntity.getId());
                            EventBus.getDefault().post(new MessageEvent<>(EventTag.NEW_MESSAGE));
                            function.onCallBack("go shop success");
                        }else {
                            function.onCallBack("go shop failed");
                        }
                    }catch (Exception e){
                        function.onCallBack("go shop failed");
                    }
                }
            }
        });
        //跳转支持详情
        mWebView.registerHandler("goSupport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)){
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        // Same checks as goShop: empty data is silent, a non-positive id or a
                        // parse error gives the failed reply, and a positive id opens the support
                        // detail screen.
                        if (idEntity != null && idEntity.getId() > 0){
                            SupportDetailWebActivity.into(MyMessageWebActivity.this, idEntity.getId());
                            EventBus.getDefault().post(new MessageEvent<>(EventTag.NEW_MESSAGE));
                            function.onCallBack("go support success");
                        }else {
                            function.onCallBack("go support failed");
                        }
                    }catch (Exception e){
                        function.onCallBack("go support failed");
                    }
                }
            }
        });
        //跳转竞拍详情
        mWebView.registerHandler("goAuaction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)){
                    try {
                        IDEntity idEntity = FastJsonUtils.getJsonToBean(data, IDEntity.class);
                        // Same checks again, for the bid detail screen, under the handler name
                        // goAuaction as the page calls it.
                        if (idEntity != null && idEntity.getId() > 0){
                            BidDetailWebActivity.into(MyMessageWebActivity.this, idEntity.getId());
                            EventBus.getDefault().post(new MessageEvent<>(EventTag.NEW_MESSAGE));
                            function.onCallBack("go auaction success");
                        }else {
                            function.onCallBack("go auaction failed");
                        }
                    }catch (Exception e){
                        function.onCallBack("go auaction failed");
                    }
                }
            }
        });

        // Posted after every handler is registered, each time initData runs, whether or not the
        // page ever calls a handler.
        EventBus.getDefault().post(new MessageEvent<>(EventTag.NEW_MESSAGE));
    }

    /**
     * Starts the screen with no extras, since initData reads nothing from the intent.
     */
    public static void into(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MyMessageWebActivity.class);
        context.startActivity(intent);
    }
}
