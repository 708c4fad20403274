/*
 * Holds a cover image URL and a video link as a serializable bean with plain getters and setters;
 * neither value is checked or trimmed, so either may be null.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

public class AddVideoEntity implements Serializable{

    private static final long serialVersionUID = 6537326693515448439L;

    /**
     * 封面图片链接
     */
    private String coverUrl;
    /**
     * 视频链接
     */
    private String videoLink;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

}
