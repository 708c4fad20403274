/*
 * One image address of a goods item; ServiceShareEntity keeps a list of these for its share
 * payload.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class GoodsImageEntity implements Serializable {

    private static final long serialVersionUID = -6318204861421624996L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
