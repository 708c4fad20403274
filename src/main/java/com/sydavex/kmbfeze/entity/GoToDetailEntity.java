package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

/**
 * Detail screen to open after start-up, from a link's id and type.
 */
public class GoToDetailEntity implements Serializable {

    private static final long serialVersionUID = -6890707648131396650L;

    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
