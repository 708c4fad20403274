/*
 * BootstrapEntity extends this class, so start-up pictures carry the same picture, type, target id
 * and url fields, and a change here changes both.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

/**
 * A banner picture and where a tap on it goes (BannerGoUtils).
 */
public class BannerEntity implements Serializable {

    private static final long serialVersionUID = 7459671235719589202L;

    private int id;
    // 图片链接
    private String picture;
    // 跳转类型, 见 BannerGoUtils
    private int type;
    // 详情 id
    private int target_id;
    // 网页链接
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A primitive int, so it reads as 0 when unset.
     */
    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    /**
     * Null when no link was set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
