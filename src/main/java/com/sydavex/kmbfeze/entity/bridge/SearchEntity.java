/*
 * Holds a search request: the keywords, a search type string and an int named empty. No values of
 * empty or type are checked here; empty reads 0 when unset, while keywords and type start as null.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class SearchEntity implements Serializable {

    private static final long serialVersionUID = 3962047956163519225L;

    /**
     * 搜索词
     */
    private String keywords;
    private int empty;
    /**
     * 搜索类型
     */
    private String type;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getEmpty() {
        return empty;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
