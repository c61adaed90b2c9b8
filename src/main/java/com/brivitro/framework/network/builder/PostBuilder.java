package com.brivitro.framework.network.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Post表单请求
 */
public class PostBuilder extends HttpRequestBuilder<PostBuilder> {

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody buildBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        return builder.build();
    }
}
