package com.sydavex.kmbfeze.helper.config;

/**
 * Share targets, sent as share_type.
 */
public enum ShareTypeEnum {
    WX_FRIEND("1"),  // 微信好友
    WX_PYQ("2"),  // 微信朋友圈
    WEIBO("3"),  // 微博
    QQ("4"),  // QQ 好友
    QQ_ZONE("5");  // QQ 空间

    private final String code;

    ShareTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
