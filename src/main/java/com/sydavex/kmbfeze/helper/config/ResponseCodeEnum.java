package com.sydavex.kmbfeze.helper.config;

/**
 * HTTP status codes the app tells apart.
 */
public enum ResponseCodeEnum {
    SUCCESS(200),
    UNAUTHORIZED(401),
    PARAMS_INVALID(422);

    private final int code;

    ResponseCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
