/*
 * One image address of a bid; BidShareEntity holds a list of these for sharing.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class BidImageEntity implements Serializable {

    private static final long serialVersionUID = -2765670983550582840L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
