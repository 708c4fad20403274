/*
 * Share payload for a service: a title, a description, the link to share and its images. It
 * matches BidShareEntity field for field but lists GoodsImageEntity images, so code that shares
 * both has to handle each type separately.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;
import java.util.List;

public class ServiceShareEntity implements Serializable {

    private static final long serialVersionUID = 8628559007031691034L;

    private String title;
    private String desc;
    private String share_url;
    private List<GoodsImageEntity> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Null when no images were set.
     */
    public List<GoodsImageEntity> getImages() {
        return images;
    }

    public void setImages(List<GoodsImageEntity> images) {
        this.images = images;
    }
}
