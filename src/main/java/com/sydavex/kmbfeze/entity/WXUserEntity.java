/*
 * Serializable bean of a WeChat account's two identifiers, its access token with expiry, and
 * profile fields, filled through setters and read back unchanged.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

/**
 * WeChat user read after sign-in.
 */
public class WXUserEntity implements Serializable {

    private static final long serialVersionUID = -6613374596017638074L;

    private String openID;
    private String unionid;
    private String accessToken;
    /**
     * Stored as given; no method here compares it with the clock, so any expiry check falls to the
     * caller.
     */
    private long expiresin;
    private String nickname;
    private String headImageUrl;
    /**
     * An int code that is not interpreted here; it reads 0 when never set.
     */
    private int gender;

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresin() {
        return expiresin;
    }

    public void setExpiresin(long expiresin) {
        this.expiresin = expiresin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
