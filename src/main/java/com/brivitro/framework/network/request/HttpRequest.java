package com.brivitro.framework.network.request;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;

/**
 * 一次请求：OkHttp请求以及缓存、单一请求的设置
 */
public class HttpRequest {
    private final Request request;
    private final CacheType cache;
    private final boolean single;
    private String singleKey;

    public HttpRequest(Request request, CacheType cache, boolean single) {
        this.request = request;
        this.cache = cache == null ? CacheType.NONE : cache;
        this.single = single;
    }

    public Request getRequest() {
        return request;
    }

    public CacheType getCache() {
        return cache;
    }

    public boolean isSingle() {
        return single;
    }

    public Parser getParser() {
        return Parser.DEFAULT;
    }

    /**
     * Method, url and body: the same request gives the same key.
     */
    public String getSingleKey(RequestCall call) {
        if (singleKey == null) {
            Buffer buffer = new Buffer();
            try {
                if (request.body() != null) {
                    request.body().writeTo(buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            singleKey = request.method() + " " + request.url() + " " + buffer.readUtf8();
        }
        return singleKey;
    }
}
