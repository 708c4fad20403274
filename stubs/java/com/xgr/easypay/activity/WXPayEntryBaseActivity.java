// Stand-in for the EasyPay library (com.xgr.easypay): the screen WeChat opens with a payment
// result. It reads the answer through the WeChat stand-in and closes; WXPay's stand-in has already
// answered its caller (unpaid), so no order waits for it.
package com.xgr.easypay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    public abstract String getWXAppId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, getWXAppId(), true).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
