/*
 * Serializable holder of one int id, which reads 0 until setId is called.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class IDEntity implements Serializable {

    private static final long serialVersionUID = 9181404862076339930L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
