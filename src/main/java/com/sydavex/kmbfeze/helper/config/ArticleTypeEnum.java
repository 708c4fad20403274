/*
 * Maps each article show_type to an enum constant that holds its int code.
 */
package com.sydavex.kmbfeze.helper.config;

/**
 * An article's show_type.
 */
public enum ArticleTypeEnum {
    IMAGE(1),  // 图片
    VIDEO(2);  // 视频

    private final int code;

    ArticleTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
