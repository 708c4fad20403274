// Stand-in for the EasyPay library (com.xgr.easypay): WeChat is not installed here, so every
// payment answers failed (unpaid).
package com.xgr.easypay.wxpay;

import android.app.Activity;
import android.util.Log;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    public static WXPay getInstance(Activity activity, String wxAppId) {
        return new WXPay();
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        Log.w("WXPay", "WeChat is not available, order not paid");
        callback.failed();
    }
}
