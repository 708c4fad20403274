/*
 * Stores one search keyword with the time it was posted, as a long, in a serializable bean;
 * postTime reads 0 until set, and nothing checks the keyword.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class SearchHistoryEntity implements Serializable {

    private static final long serialVersionUID = -420397623360896829L;

    private String keyword;
    private long postTime;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }
}
