package com.brivitro.framework.network.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Get请求：参数拼在url上
 */
public class GetBuilder extends HttpRequestBuilder<GetBuilder> {

    @Override
    protected String buildUrl() {
        if (params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected RequestBody buildBody() {
        return null;
    }
}
