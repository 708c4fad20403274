/*
 * Holds a profile's id, nickname, avatar address and phone number, plus the counters in a nested
 * MyBasicInfoCacheEntity.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class MyBasicInfoEntity implements Serializable {

    private static final long serialVersionUID = -3034391345327088156L;

    private int id;
    private String nick_name;
    private String avatar;
    private String mobile_phone;
    // 统计
    private MyBasicInfoCacheEntity cache;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The phone number is kept as a string, so leading zeros and a plus sign survive.
     */
    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    /**
     * Null when no counters object was set, so getCache().getArticle_count() needs a null check
     * first.
     */
    public MyBasicInfoCacheEntity getCache() {
        return cache;
    }

    public void setCache(MyBasicInfoCacheEntity cache) {
        this.cache = cache;
    }
}
