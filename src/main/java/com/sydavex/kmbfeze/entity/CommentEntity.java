/*
 * One comment in an ArticleDetailEntity's list: its text, its creation time kept as a string, and
 * the commenting user as a nested UserEntity.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class CommentEntity implements Serializable {

    private static final long serialVersionUID = 1150839691789098209L;

    private String content;
    private String created_at;
    private UserEntity user;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Null when no user was set; check before reading from it.
     */
    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
