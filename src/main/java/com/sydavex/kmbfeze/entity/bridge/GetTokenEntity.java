/*
 * Serializable holder of a single token string, set and read back as is.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class GetTokenEntity implements Serializable {

    private static final long serialVersionUID = 7281574073434817715L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
