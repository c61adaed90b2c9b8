/*
 * Entry point of an HTTP layer over OkHttp: a lazily created singleton holds the client, and
 * static factory methods hand out a fresh request builder for each HTTP method, upload or
 * download. A built RequestCall goes through execute, which passes it through three stages in
 * turn: the result cache, the merging of identical in-flight single requests, then an asynchronous
 * OkHttp call. Success and failure are both posted to the platform callback executor. There a
 * success is first stored in cacheMap, and then, like a failure, fanned out to every RequestCall
 * waiting on the same key in requestMap.
 */
package com.brivitro.framework.network;

import com.brivitro.framework.network.builder.DownLoadBuilder;
import com.brivitro.framework.network.builder.FileBuilder;
import com.brivitro.framework.network.builder.GetBuilder;
import com.brivitro.framework.network.builder.HeadBuilder;
import com.brivitro.framework.network.builder.HttpMergeRequestBuilder;
import com.brivitro.framework.network.builder.HttpRequestBuilder;
import com.brivitro.framework.network.builder.OtherRequestBuilder;
import com.brivitro.framework.network.builder.PostBuilder;
import com.brivitro.framework.network.builder.PostStringBuilder;
import com.brivitro.framework.network.request.CacheType;
import com.brivitro.framework.network.request.HttpRequest;
import com.brivitro.framework.network.request.RequestCall;
import com.brivitro.framework.network.utils.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ZNet {
    /**
     * Ten seconds, expressed in milliseconds.
     */
    public static final long DEFAULT_MILLISECONDS = 10000;
    /**
     * Volatile so the double-checked locking in initClient publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ZNet mInstance;                             //单例模式

    private final Platform mPlatform;
    private final OkHttpClient mOkHttpClient;
    /**
     * Keyed by a request's single key. The list holds the call that was actually sent, followed by
     * identical calls that arrived while it was in flight, and the entry is removed when the
     * result is delivered.
     */
    private final Map<String, List<RequestCall>> requestMap = new HashMap<>(); //单一接口缓存集合
    /**
     * Holds the last successful result per single key. It is written on the callback executor for
     * any request whose cache type is not NONE, and read by requestCache.
     */
    final Map<String, Object> cacheMap = new HashMap<>(); //接口数据缓存集合

    /**
     * A null client is replaced by one built with OkHttp's default settings.
     */
    public ZNet(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        mOkHttpClient = okHttpClient;
        mPlatform = Platform.get();
    }


    //----------------------------------------初始化----------------------------------------

    /**
     * 单例模式
     */
    public static ZNet getInstance() {
        // Passing null means the default client is used if this call is the one that creates the
        // instance.
        return initClient(null);
    }

    /**
     * 初始化配置
     */
    public static ZNet initClient(OkHttpClient okHttpClient) {
        // Only the first call that finds no instance decides the client. An argument given once
        // the instance exists is ignored, so a custom client must be supplied before any
        // getInstance call.
        if (mInstance == null) {
            synchronized (ZNet.class) {
                if (mInstance == null) {
                    mInstance = new ZNet(okHttpClient);
                }
            }
        }
        return mInstance;
    }


    //----------------------------------------请求类型----------------------------------------

    /**
     * Get请求
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Post请求
     */
    public static PostBuilder post() {
        return new PostBuilder();
    }

    /**
     * Post Sring 请求
     */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * Head请求
     */
    public static HeadBuilder head() {
        return new HeadBuilder();
    }

    /**
     * 合并请求
     */
    public static HttpMergeRequestBuilder merge(HttpRequestBuilder... requestBuilders) {
        return new HttpMergeRequestBuilder(requestBuilders);
    }

    /**
     * 删除请求
     */
    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder(METHOD.DELETE);
    }

    /**
     * 更新请求
     */
    public static OtherRequestBuilder patch() {
        return new OtherRequestBuilder(METHOD.PATCH);
    }

    /**
     * 上传请求
     */
    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder(METHOD.PUT);
    }

    /**
     * HTTP method names handed to OtherRequestBuilder by delete, patch and put.
     */
    public static class METHOD {
        public static final String HEAD = "HEAD";
        public static final String DELETE = "DELETE";
        public static final String PATCH = "PATCH";
        public static final String PUT = "PUT";
    }


    //----------------------------------------文件操作----------------------------------------

    //文件上传
    public static FileBuilder upLoadFile() {
        return new FileBuilder();
    }

    //文件下载
    public static DownLoadBuilder downLoad() {
        return new DownLoadBuilder();
    }

    //文件上传
    public static FileBuilder upLoad() {
        // Same as upLoadFile: both return a new FileBuilder.
        return new FileBuilder();
    }


    //----------------------------------------请求操作----------------------------------------

    /**
     * 根据Tag取消请求
     */
    public void cancelTag(Object tag) {
        // Both queued and running calls are scanned, since a call may be in either state. tag must
        // be non-null because equals is invoked on it, and calls whose request has no tag never
        // match.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * 获取回调执行器
     */
    public Executor getDelivery() {
        return mPlatform.defaultCallbackExecutor();
    }

    /**
     * 获取okhttp请求的实体类
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }


    //----------------------------------------请求操作----------------------------------------

    /**
     * 请求方法
     */
    public <T> void execute(final RequestCall requestCall) {
        //缓存操作
        requestCache(requestCall, new Runnable() {
            @Override
            public void run() {
                requestSingle(requestCall, new Runnable() {
                    @Override
                    public void run() {
                        // Reached only when the cache did not answer on its own and no identical
                        // single request is already in flight. OkHttp runs the call on its
                        // dispatcher and invokes the callback on one of its threads.
                        Call call = requestCall.buildCall();
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                sendFailResultCallback(e, requestCall);
                            }

                            @Override
                            public void onResponse(Call call, final Response response) {
                                try {
                                    // Only 2xx codes count as success: 200 through 299 go on to
                                    // conversion, while for example 304 or 404 close the body and
                                    // report an error carrying the code.
                                    if (response.code() < 200 || response.code() >= 300) {
                                        response.close();
                                        sendFailResultCallback(new Exception(" response.code()=" + response.code()), requestCall);
                                        return;
                                    }
                                    // The request's parser supplies the converter that turns the
                                    // response into the result. A null result is turned into a
                                    // failure by sendSuccessResultCallback.
                                    sendSuccessResultCallback(requestCall.getOkHttpRequest().getParser().getConverter().onConverter(requestCall, response), requestCall);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception thrown while converting becomes an error
                                    // callback for this call and its merged duplicates.
                                    sendFailResultCallback(e, requestCall);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /*
     * 接口内容缓存
     * */
    private void requestCache(RequestCall requestCall, Runnable runnable) {
        // NONE goes straight to the network, and DATA answers from cacheMap, skipping the network
        // when the key is present. DATA_LOAD delivers the cached value first and then still runs
        // the request, so its callback can fire twice: once with the cached result and once with
        // the fresh one.
        if (requestCall.getOkHttpRequest().getCache() == CacheType.NONE) {
            runnable.run();
        } else if (requestCall.getOkHttpRequest().getCache() == CacheType.DATA) {
            String singleKey = requestCall.getOkHttpRequest().getSingleKey(requestCall);
            if (cacheMap.containsKey(singleKey)) {
                try {
                    sendSuccessResultCallback(cacheMap.get(singleKey), requestCall);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailResultCallback(e, requestCall);
                }
            } else {
                runnable.run();
            }
        } else if (requestCall.getOkHttpRequest().getCache() == CacheType.DATA_LOAD) {
            String singleKey = requestCall.getOkHttpRequest().getSingleKey(requestCall);
            if (cacheMap.containsKey(singleKey)) {
                try {
                    sendSuccessResultCallback(cacheMap.get(singleKey), requestCall);
                } catch (Exception e) {
                    // Only printed here, since the network request below still runs and will
                    // report its own outcome.
                    e.printStackTrace();
                }
            }
            runnable.run();
        }
    }

    /*
     * 单一接口只执行一次，其余的回调到一起
     * */
    final void requestSingle(RequestCall requestCall, Runnable runnable) {
        // Example: calls A, B and C share a single key. A finds no entry, registers [A] and is
        // sent, while B and C are appended to make [A, B, C] and are not sent. When A completes,
        // requestCallBack delivers the one result to all three.
        if (requestCall.getOkHttpRequest().isSingle()) {
            if (requestMap.containsKey(requestCall.getOkHttpRequest().getSingleKey(requestCall)) == false) {
                List<RequestCall> callList = new ArrayList<>();
                callList.add(requestCall);
                requestMap.put(requestCall.getOkHttpRequest().getSingleKey(requestCall), callList);
                runnable.run();
            } else {
                List<RequestCall> callList = requestMap.get(requestCall.getOkHttpRequest().getSingleKey(requestCall));
                callList.add(requestCall);
                requestMap.put(requestCall.getOkHttpRequest().getSingleKey(requestCall), callList);
            }
        } else {
            runnable.run();
        }
    }

    /*
     * 请求回调，可全部回调单一请求
     * */
    public void requestCallBack(RequestCall call, RequestCallBack requestCallBack) {
        // Removing the key before the callbacks run means the next execute with that key sends a
        // fresh request instead of joining a finished list.
        HttpRequest httpRequest = call.getOkHttpRequest();
        if (httpRequest.isSingle()) {
            String key = httpRequest.getSingleKey(call);
            if (requestMap.containsKey(key)) {
                List<RequestCall> callList = requestMap.get(key);
                requestMap.remove(key);
                for (RequestCall requestCall : callList) {
                    requestCallBack.onCallBack(requestCall);
                }
            } else {
                // answered from the cache, before requestSingle ran for this call
                requestCallBack.onCallBack(call);
            }
        } else {
            requestCallBack.onCallBack(call);
        }
    }

    public interface RequestCallBack {
        void onCallBack(RequestCall requestCall);
    }

    //返回内容
    public <T> void sendSuccessResultCallback(final T data, final RequestCall requestCall) {
        // A null result is reported as a failure rather than passed to onResponse.
        if (data == null) {
            sendFailResultCallback(new Exception("response is null"), requestCall);
            return;
        }
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                // Caching happens on the callback executor before any callback runs, so a request
                // issued from onResponse already sees this value.
                if (requestCall.getOkHttpRequest().getCache() != CacheType.NONE) {
                    cacheMap.put(requestCall.getOkHttpRequest().getSingleKey(requestCall), data);
                }
                requestCallBack(requestCall, new RequestCallBack() {
                    @Override
                    public void onCallBack(RequestCall requestCall) {
                        if (requestCall != null) {
                            requestCall.getCallback().onResponse(data);
                        }
                    }
                });
            }
        });
    }

    //异常内容
    public void sendFailResultCallback(final Exception e, final RequestCall requestCall) {
        // Failures are fanned out the same way as successes but never written to cacheMap, so a
        // cached value survives a failed refresh.
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                requestCallBack(requestCall, new RequestCallBack() {
                    @Override
                    public void onCallBack(RequestCall requestCall) {
                        if (requestCall != null) {
                            requestCall.getCallback().onError(e);
                        }
                    }
                });
            }
        });
    }


}
