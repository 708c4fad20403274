/*
 * Carries one string, pay_params, as a serializable bean; the accessors keep the snake_case
 * spelling, so the bean property is named pay_params.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class AlipayReturnEntity implements Serializable {

    private static final long serialVersionUID = -7427257911513403780L;

    private String pay_params;

    public String getPay_params() {
        return pay_params;
    }

    public void setPay_params(String pay_params) {
        this.pay_params = pay_params;
    }
}
