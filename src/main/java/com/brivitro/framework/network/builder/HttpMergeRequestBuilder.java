package com.brivitro.framework.network.builder;

import com.brivitro.framework.network.callback.Callback;

import java.util.Arrays;
import java.util.List;

/**
 * 合并请求：全部成功后按顺序回调结果列表，任一失败回调第一个错误
 */
public class HttpMergeRequestBuilder {
    private final HttpRequestBuilder[] requestBuilders;

    public HttpMergeRequestBuilder(HttpRequestBuilder... requestBuilders) {
        this.requestBuilders = requestBuilders;
    }

    public void execute(final Callback<List<Object>> callback) {
        final Object[] results = new Object[requestBuilders.length];
        // Callbacks all run on the Platform executor, so these counters need no locking.
        final int[] left = {requestBuilders.length};
        final boolean[] failed = {false};
        for (int i = 0; i < requestBuilders.length; i++) {
            final int index = i;
            requestBuilders[i].execute(new Callback<Object>() {
                @Override
                public void onResponse(Object response) {
                    results[index] = response;
                    if (--left[0] == 0 && !failed[0]) {
                        callback.onResponse(Arrays.asList(results));
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (!failed[0]) {
                        failed[0] = true;
                        callback.onError(e);
                    }
                }
            });
        }
    }
}
