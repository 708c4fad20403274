/*
 * Holds a bid request as a serializable bean: the auction item id, the amount as a double and an
 * int payment type. No set of pay_type codes is fixed here, and both numbers read 0 when unset.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class JSBidPayEntity implements Serializable {

    private static final long serialVersionUID = 7473294456566646125L;

    private int auaction_item_id;
    private double bid_amount;
    // 支付方式
    private int pay_type;

    public int getAuaction_item_id() {
        return auaction_item_id;
    }

    public void setAuaction_item_id(int auaction_item_id) {
        this.auaction_item_id = auaction_item_id;
    }

    public double getBid_amount() {
        return bid_amount;
    }

    public void setBid_amount(double bid_amount) {
        this.bid_amount = bid_amount;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
