/*
 * Holds the payload of a push message as a serializable bean: an auction item id, an order id, a
 * push time and a push type, both kept as unparsed strings, and a URL. The int ids read 0 when
 * unset, so 0 cannot be told apart from an absent id, while the string fields stay null.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class PushMessageDataEntity implements Serializable {

    private static final long serialVersionUID = -2431110404589641640L;

    private int auaction_item_id;

    private String push_at;

    private String push_type;
    /**
     * 订单id
     */
    private int order_auaction_id;

    private String url;

    public int getAuaction_item_id() {
        return auaction_item_id;
    }

    public void setAuaction_item_id(int auaction_item_id) {
        this.auaction_item_id = auaction_item_id;
    }

    public String getPush_at() {
        return push_at;
    }

    public void setPush_at(String push_at) {
        this.push_at = push_at;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public int getOrder_auaction_id() {
        return order_auaction_id;
    }

    public void setOrder_auaction_id(int order_auaction_id) {
        this.order_auaction_id = order_auaction_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
