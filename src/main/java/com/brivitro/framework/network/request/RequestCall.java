package com.brivitro.framework.network.request;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;

import okhttp3.Call;

/**
 * 请求与其回调，由ZNet执行
 */
public class RequestCall {
    private final HttpRequest okHttpRequest;
    private final Callback callback;

    public RequestCall(HttpRequest okHttpRequest, Callback callback) {
        this.okHttpRequest = okHttpRequest;
        this.callback = callback;
    }

    public Call buildCall() {
        return ZNet.getInstance().getOkHttpClient().newCall(okHttpRequest.getRequest());
    }

    public HttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public Callback getCallback() {
        return callback;
    }
}
