/*
 * Holds one announcement's numeric id and title as plain Serializable bean fields, read and
 * written only through its getters and setters.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class AnnouncementEntity implements Serializable {

    private static final long serialVersionUID = -7553507098585928485L;

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
