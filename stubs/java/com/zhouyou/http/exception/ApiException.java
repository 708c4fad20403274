// Stand-in for the RxEasyHttp library (com.zhouyou.http): a failed request. getCode() is the HTTP
// status (cause retrofit2.HttpException with the error body) or a code >= 1000 for other failures.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
