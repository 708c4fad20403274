// Stand-in for the EasyPay library (com.xgr.easypay): Alipay is not available here, so every
// payment answers failed (unpaid).
package com.xgr.easypay.alipay;

import android.app.Activity;
import android.util.Log;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {

    @Override
    public void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback callback) {
        Log.w("AliPay", "Alipay is not available, order not paid");
        callback.failed();
    }
}
