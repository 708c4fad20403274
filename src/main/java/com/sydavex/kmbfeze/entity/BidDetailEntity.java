/*
 * Holds only the current user's collect flag for a bid detail; an absent value leaves it 0, which
 * is not the collected value.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class BidDetailEntity implements Serializable {

    private static final long serialVersionUID = 3013323058308313736L;

    // 1 为已收藏
    private int is_collect;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
