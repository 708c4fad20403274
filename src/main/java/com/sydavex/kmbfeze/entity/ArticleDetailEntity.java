/*
 * Extends ArticleEntity with the body text, keywords, comment permission, comment total and the
 * comment list, so a detail screen needs only this one object.
 */
package com.sydavex.kmbfeze.entity;

import java.util.List;

/**
 * An article with its body and comments, as article/show returns it.
 */
public class ArticleDetailEntity extends ArticleEntity {

    private static final long serialVersionUID = -6907145164057095462L;

    // 正文
    private String content;
    // 关键词
    private String keywords;
    // 1 为可评论
    private int can_comment;
    // 评论总数
    private int comment_count;
    // 评论
    private List<CommentEntity> comment;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * The flag is an int, not a boolean, so an unset field reads as 0, which is not the
     * commentable value.
     */
    public int getCan_comment() {
        return can_comment;
    }

    public void setCan_comment(int can_comment) {
        this.can_comment = can_comment;
    }

    /**
     * The total is a field of its own and is not derived from the size of the comment list.
     */
    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Null when no list was set, so check before iterating.
     */
    public List<CommentEntity> getComment() {
        return comment;
    }

    public void setComment(List<CommentEntity> comment) {
        this.comment = comment;
    }
}
