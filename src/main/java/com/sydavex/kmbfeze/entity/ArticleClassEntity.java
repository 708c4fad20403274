/*
 * An article category with its id, name and cover picture; ArticleEntity carries one of these as
 * its category, mapped from the JSON key "class".
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class ArticleClassEntity implements Serializable {

    private static final long serialVersionUID = 158092847045414605L;

    private int id;
    // 分类名称
    private String name;
    // 分类图标
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
