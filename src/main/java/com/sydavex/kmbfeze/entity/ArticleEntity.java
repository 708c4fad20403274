/*
 * Holds the summary of one article for list screens: display data (title, thumbnails, video, show
 * type), counters, the current user's like and collect flags, and nested author and category
 * objects. ArticleDetailEntity adds the body and comments on top of these fields, so a change here
 * also changes the detail object.
 */
package com.sydavex.kmbfeze.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * One article of a list; the category arrives under the JSON name "class".
 */
public class ArticleEntity implements Serializable {

    private static final long serialVersionUID = -460589307238722493L;

    private int id;
    private String title;
    /**
     * Kept as the text the server sends, not parsed into a date, so its format is whatever
     * arrives.
     */
    private String created_at;
    // 展示方式, 见 ArticleTypeEnum
    private int show_type;
    // 缩略图
    private List<ImageEntity> thumb;
    // 视频(网页代码)
    private String video;
    // 视频封面
    private String video_cover;
    // 浏览量
    private int page_view;
    // 点赞数
    private int like;
    // 1 为已点赞
    private int is_like;
    // 1 为已收藏
    private int is_collect;
    // 分享数
    private int share;
    // 作者
    private UserEntity user;
    // 分类
    @JSONField(name = "class")
    private ArticleClassEntity classX;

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    /**
     * Null when no thumbnails were set.
     */
    public List<ImageEntity> getThumb() {
        return thumb;
    }

    public void setThumb(List<ImageEntity> thumb) {
        this.thumb = thumb;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public int getPage_view() {
        return page_view;
    }

    public void setPage_view(int page_view) {
        this.page_view = page_view;
    }

    public int getLike() {
        return like;
    }

    /**
     * like is the count and is_like the current user's flag; setting one does not touch the other,
     * so a toggle has to set both.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    /**
     * An unset flag stays 0, which is not the collected value.
     */
    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Null when no author object was set.
     */
    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Named classX because class is a reserved word in Java; the JSONField annotation on the field
     * maps the JSON key "class" to it.
     */
    public ArticleClassEntity getClassX() {
        return classX;
    }

    public void setClassX(ArticleClassEntity classX) {
        this.classX = classX;
    }
}
