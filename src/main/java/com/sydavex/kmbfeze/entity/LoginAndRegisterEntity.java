/*
 * Holds one token string, which must be compared against the two special values noted on the field
 * before it is treated as a credential.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class LoginAndRegisterEntity implements Serializable {

    private static final long serialVersionUID = 7691837543905295158L;

    // 登录令牌, 或 "unregister" / "freeze"
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
