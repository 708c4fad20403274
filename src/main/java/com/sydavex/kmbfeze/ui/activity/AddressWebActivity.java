/*
 * Address-management web screen. It loads the manage page and registers two bridge handlers.
 * getToken answers with the stored login token as GetTokenEntity JSON. clickRefresh runs when the
 * page reports that the user picked an address. It then posts a SELECT_ADDRESS MessageEvent on the
 * default EventBus and closes the screen, so any subscriber for that tag can react.
 */
package com.sydavex.kmbfeze.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.sydavex.kmbfeze.common.MyWebActivity;
import com.sydavex.kmbfeze.entity.bridge.GetTokenEntity;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.helper.FastJsonUtils;
import com.sydavex.kmbfeze.helper.MMKVUtils;
import com.sydavex.kmbfeze.helper.config.EventTag;
import com.sydavex.kmbfeze.helper.config.MessageEvent;
import com.sydavex.kmbfeze.jsbridge.BridgeHandler;
import com.sydavex.kmbfeze.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;

public class AddressWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        mWebView.loadUrl(Const.ADDR_MANAGE_URL);

        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GetTokenEntity getTokenEntity = new GetTokenEntity();
                getTokenEntity.setToken(MMKVUtils.getLoginToken());
                function.onCallBack(FastJsonUtils.getBeanToJson(getTokenEntity));
            }
        });

        // Both the page's data and its callback are ignored, so the page gets no reply.
        mWebView.registerHandler("clickRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 点击使用此地址
                EventBus.getDefault().post(new MessageEvent<>(EventTag.SELECT_ADDRESS));
                // The screen finishes only after the event has been handed to EventBus.
                finish();
            }
        });
    }

    /**
     * The screen is opened with no extras, and its result comes back only through the EventBus
     * event.
     */
    public static void into(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddressWebActivity.class);
        context.startActivity(intent);
    }

}
