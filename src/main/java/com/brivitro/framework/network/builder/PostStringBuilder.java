package com.brivitro.framework.network.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Post字符串请求，默认 text/plain
 */
public class PostStringBuilder extends HttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(content == null ? "" : content, mediaType);
    }
}
