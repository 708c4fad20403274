// Stand-in for the EasyPay library (com.xgr.easypay): outcome of a payment.
package com.xgr.easypay.callback;

public interface IPayCallback {

    void success();

    void failed();

    void cancel();
}
