package com.brivitro.framework.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 失败重试：连接失败(IOException)或服务端错误(5xx)时重发，最多 maxRetry 次
 */
public class RetryIntercepter implements Interceptor {
    private final int maxRetry;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        while (true) {
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                if (retryNum++ >= maxRetry || chain.call().isCanceled()) {
                    throw e;
                }
                continue;
            }
            if (response.code() < 500 || retryNum++ >= maxRetry) {
                return response;
            }
            response.close();
        }
    }
}
