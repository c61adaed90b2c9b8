package com.brivitro.framework.zmas.base.net.bean;

/**
 * The ZMAS collectors' answer: {"status":true,"message":..,"result":..}.
 */
public class Response<T> {
    private boolean status;
    private String message;
    private T result;

    public boolean isSuccess() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
