/*
 * One thumbnail address; ArticleEntity holds a list of these, and picture_url is null when nothing
 * was set.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class ImageEntity implements Serializable {

    private static final long serialVersionUID = 5481407794407684823L;

    private String picture_url;

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }
}
