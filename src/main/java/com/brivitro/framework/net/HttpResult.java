package com.brivitro.framework.net;

/**
 * 接口返回的统一结构：status 为 true 时 result 有效，否则看 statusCode 和 message
 */
public class HttpResult<T> {
    private boolean status;
    private String statusCode;
    private String message;
    private T result;

    public boolean isStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
