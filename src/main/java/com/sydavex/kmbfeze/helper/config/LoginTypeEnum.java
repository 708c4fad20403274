package com.sydavex.kmbfeze.helper.config;

/**
 * Login kinds, sent as login_third_party.
 */
public enum LoginTypeEnum {
    MOBILE("mobile"),  // 手机号 + 密码
    MOBILE_CODE("mobile_code"),  // 手机号 + 验证码
    WECHAT("wechat"),
    QQ("qq"),
    WEIBO("weibo");

    private final String code;

    LoginTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
