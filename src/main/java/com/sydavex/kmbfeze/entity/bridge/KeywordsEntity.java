/*
 * Serializable holder of one keywords string, kept as a single value rather than split into words.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class KeywordsEntity implements Serializable {

    private static final long serialVersionUID = -7153092950211698374L;

    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
