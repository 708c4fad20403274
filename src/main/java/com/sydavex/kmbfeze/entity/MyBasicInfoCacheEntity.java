/*
 * Holds the two counters nested in MyBasicInfoEntity's cache field, an article count and an
 * article comment count; both are primitive ints, so unset values read as 0.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class MyBasicInfoCacheEntity implements Serializable {

    private static final long serialVersionUID = -506061546871245222L;

    private int article_count;
    private int article_comments_count;

    public int getArticle_count() {
        return article_count;
    }

    public void setArticle_count(int article_count) {
        this.article_count = article_count;
    }

    public int getArticle_comments_count() {
        return article_comments_count;
    }

    public void setArticle_comments_count(int article_comments_count) {
        this.article_comments_count = article_comments_count;
    }
}
