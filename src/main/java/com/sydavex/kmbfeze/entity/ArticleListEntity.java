/*
 * Wraps one page of articles in the field data; getData returns null if no list was set, so
 * callers check before iterating.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of articles.
 */
public class ArticleListEntity implements Serializable {

    private static final long serialVersionUID = 5550002303837182850L;

    private List<ArticleEntity> data;

    public List<ArticleEntity> getData() {
        return data;
    }

    public void setData(List<ArticleEntity> data) {
        this.data = data;
    }
}
