/*
 * Records one bid as a serializable bean: its own id, the id of the auction item it belongs to,
 * the amount bid and a status text. The amount is an int here, while JSBidPayEntity holds
 * bid_amount as a double, so values moving between the two lose any fraction.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class BidPayEntity implements Serializable {

    private static final long serialVersionUID = 7994359160493519394L;

    private int id;
    private int auaction_item_id;
    /**
     * 出价金额
     */
    private int bid_amount;
    /**
     * 状态文字
     */
    private String order_state_string;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuaction_item_id() {
        return auaction_item_id;
    }

    public void setAuaction_item_id(int auaction_item_id) {
        this.auaction_item_id = auaction_item_id;
    }

    public int getBid_amount() {
        return bid_amount;
    }

    public void setBid_amount(int bid_amount) {
        this.bid_amount = bid_amount;
    }

    public String getOrder_state_string() {
        return order_state_string;
    }

    public void setOrder_state_string(String order_state_string) {
        this.order_state_string = order_state_string;
    }
}
