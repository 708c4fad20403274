/*
 * Shows a single notice in a web page and answers two bridge calls from it: one for the stored
 * login token and one for the notice id, each returned as JSON. The id comes from the NOTICE_ID
 * intent extra that into sets.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.entity.bridge.IDEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

//通知消息页
public class NoticeWebActivity extends MyWebActivity {

    //消息id
    private int noticeId;

    @Override
    protected void initData() {
        // Defaults to 0 when the intent was built without NOTICE_ID, and the page then receives id
        // 0.
        noticeId = getIntent().getIntExtra("NOTICE_ID", 0);

        mWebView.loadUrl(Const.NOTICE_URL);

        //token参数
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity entity = new GetTokenEntity();
                entity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
        //消息id
        mWebView.registerHandler("getNoticeId", new BridgeHandler() {
            // Sends the id read at startup. Any data sent by the page is ignored.
            @Override
            public void handler(String data, CallBackFunction function) {
                IDEntity entity = new IDEntity();
                entity.setId(noticeId);
                function.onCallBack(FastJsonUtils.getBeanToJson(entity));
            }
        });
    }

    /**
     * The id is stored as an int extra and read back in initData, with 0 as the default.
     */
    public static void into(Context context, int noticeId){
        Intent intent = new Intent();
        intent.setClass(context, NoticeWebActivity.class);
        intent.putExtra("NOTICE_ID", noticeId);
        context.startActivity(intent);
    }
}
