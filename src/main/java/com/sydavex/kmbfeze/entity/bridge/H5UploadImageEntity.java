/*
 * Serializable holder of a list of image link strings; the setter keeps the caller's list
 * reference rather than a copy.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;
import java.util.List;

public class H5UploadImageEntity implements Serializable {

    private static final long serialVersionUID = 5207602715383977941L;

    // 上传后的图片链接
    private List<String> image;

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }
}
