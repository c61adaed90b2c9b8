package com.brivitro.framework.network.builder;

import com.brivitro.framework.network.ZNet;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * DELETE、PATCH、PUT(及Post字符串)请求，请求体为content，默认 text/plain
 */
public class OtherRequestBuilder extends HttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private String content;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OtherRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected String method() {
        return method;
    }

    @Override
    protected RequestBody buildBody() {
        if (content == null && ZNet.METHOD.DELETE.equals(method)) {
            return null;
        }
        return RequestBody.create(content == null ? "" : content, mediaType);
    }
}
