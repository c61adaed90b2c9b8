package com.brivitro.framework.network.builder;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;
import com.brivitro.framework.network.request.CacheType;
import com.brivitro.framework.network.request.HttpRequest;
import com.brivitro.framework.network.request.RequestCall;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求构建基类：url、tag、请求头、参数、缓存与单一请求设置
 */
public abstract class HttpRequestBuilder<T extends HttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected CacheType cache = CacheType.NONE;
    protected boolean single;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public T addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    public T cache(CacheType cache) {
        this.cache = cache;
        return self();
    }

    public T single(boolean single) {
        this.single = single;
        return self();
    }

    protected String buildUrl() {
        return url;
    }

    protected abstract String method();

    protected abstract RequestBody buildBody();

    public RequestCall build(Callback callback) {
        Request.Builder builder = new Request.Builder().url(buildUrl()).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        builder.method(method(), buildBody());
        return new RequestCall(new HttpRequest(builder.build(), cache, single), callback);
    }

    /**
     * 异步请求，结果回调到callback
     */
    public <R> void execute(Callback<R> callback) {
        ZNet.getInstance().execute(build(callback));
    }

    /**
     * 同步请求
     */
    public Response execute() throws IOException {
        return build(null).buildCall().execute();
    }
}
