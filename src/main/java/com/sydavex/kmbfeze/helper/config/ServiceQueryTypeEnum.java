package com.sydavex.kmbfeze.helper.config;

/**
 * Service list kinds, passed to the service page.
 */
public enum ServiceQueryTypeEnum {
    WELFARE("1"),  // 福利
    ASSISTANCE("2"),  // 救助
    LOOKFOR("3");  // 寻物

    private final String code;

    ServiceQueryTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
