/*
 * Holds an order payment confirmation: the order id as an int, the address id as a String and an
 * int payment type. Because the two ids use different types, an absent address is null while an
 * absent order id reads as 0.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class JSOrderConfirmPayEntity implements Serializable {

    private static final long serialVersionUID = -5859770004765918759L;

    private int order_auaction_id;
    private String address_id;
    /**
     * 支付方式
     */
    private int pay_type;

        public int getOrder_auaction_id() {
        return order_auaction_id;
    }

    public void setOrder_auaction_id(int order_auaction_id) {
        this.order_auaction_id = order_auaction_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
