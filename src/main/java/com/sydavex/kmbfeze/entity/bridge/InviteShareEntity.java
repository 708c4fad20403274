/*
 * Serializable bean of an invite's share title, description and link, all plain strings stored
 * unchecked.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class InviteShareEntity implements Serializable {

    private static final long serialVersionUID = -6092709827777255353L;

    private String title;
    private String desc;
    /**
     * Named in camel case, unlike share_url in ShareEntity, so the two classes cannot be matched
     * by field name.
     */
    private String shareUrl;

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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
