/*
 * Wraps a single integer bid_count in a serializable bean; the count reads 0 until set and nothing
 * bounds it.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class BidCacheEntity implements Serializable {

    private static final long serialVersionUID = 5019384948353909886L;

    private int bid_count;

    public int getBid_count() {
        return bid_count;
    }

    public void setBid_count(int bid_count) {
        this.bid_count = bid_count;
    }
}
