/*
 * Holds a recharge request with its amount as a double and an int payment type; both read 0 when
 * unset, and nothing here bounds either value.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class JSIntegralRechargeEntity implements Serializable {

    private static final long serialVersionUID = 2056237612157070982L;
    /**
     * 充值金额
     */
    private double integral;
    /**
     * 支付方式
     */
    private int pay_type;

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
