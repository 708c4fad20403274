package com.sydavex.kmbfeze.helper.config;

/**
 * Auction list kinds, sent as the list's type.
 */
public enum BidQueryTypeEnum {
    IN_BIDING("1"),  // 竞拍中
    PREVIEW("2"),  // 预展
    PAST("3");  // 往期

    private final String code;

    BidQueryTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
