/*
 * Every field is a String, including id and type, so a check for the invite type compares against
 * the text "1", not the number.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;

/**
 * Start-up target copied to the clipboard by a web page.
 */
public class LauncherGoEntity implements Serializable {

    private static final long serialVersionUID = -2572024171614735723L;

    // "1" 为邀请码, 其他为详情类型
    private String type;
    private String id;
    private String share_code;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The id stays text; converting it to a number is left to the caller, which must handle
     * non-numeric input.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }
}
