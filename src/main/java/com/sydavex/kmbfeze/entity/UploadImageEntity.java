/*
 * Serializable holder of one uploaded image's url string.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class UploadImageEntity implements Serializable {

    private static final long serialVersionUID = -879256201626450366L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
