/*
 * Holds one unread-message count; an unset value stays 0, so a missing count reads as nothing
 * unread.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class MessageUnreadEntity implements Serializable {

    private static final long serialVersionUID = -1393478119729560025L;

    // 未读消息数
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
