// Stand-in for the EasyPay library (com.xgr.easypay): an Alipay order.
package com.xgr.easypay.alipay;

public class AlipayInfoImpli {

    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
