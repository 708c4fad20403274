/*
 * Holds only the current user's follow flag for a goods detail; unset, it stays 0, which is not
 * the followed value.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class GoodsDetailEntity implements Serializable {

    private static final long serialVersionUID = -7546942363919820996L;

    // 1 为已关注
    private int is_collect;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
