/*
 * Serializable bean of a user's nick_name and avatar, both plain strings that the setters store
 * unchecked.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {

    private static final long serialVersionUID = -6253438417090454437L;

    private String nick_name;
    private String avatar;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
