package com.brivitro.framework.network.builder;

/**
 * Post字符串请求，默认 text/plain
 */
public class PostStringBuilder extends OtherRequestBuilder {

    public PostStringBuilder() {
        super("POST");
    }
}
