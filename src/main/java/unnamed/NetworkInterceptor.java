/*
 * Collects per-request network records and passes finished ones on to the report manager and to
 * registered listeners. Request start and response events, record lookups and response streams are
 * forwarded to one NetworkMonitor store. When a record is reported, it becomes a map for the
 * report manager, only while debugging is on. It also becomes a NetWorkInfoBean for each listener.
 * Request bodies and response results are parsed from text with GsonUtils before being handed on.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.base.net.interceptor.data.NetWorkInfoBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;

import okio.Buffer;

public class NetworkInterceptor implements NetworkReporter {
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    public static NetworkInterceptor instance;
    public NetworkMonitor store = new NetworkMonitor();


    public boolean debugEnabled;

    /**
     * Copy-on-write, so report can iterate while other threads add or remove listeners, and
     * iteration sees a snapshot of the list.
     */
    public final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkInterceptor getInstance() {
        if (instance == null) {
            instance = new NetworkInterceptor();
        }
        return instance;
    }


    /**
     * Static, so it is shared by all instances; ids are decimal strings counting up from zero,
     * e.g. the first call returns "0" and the next "1".
     */
    public static AtomicInteger requestCounter = new AtomicInteger(0);

    @Override
    public String nextRequestId() {
        return String.valueOf(requestCounter.getAndIncrement());
    }

    @Override
    public void addRecorder(NetworkReporter.RequestEvent recorder) {
        store.onRequestStart(recorder);
    }

    @Override
    public NetworkRecord getRecord(String requestId) {
        return store.getRequestInfo(requestId);
    }

    @Nullable
    @Override
    public InputStream interceptStream(String requestId, @Nullable String contentType, @Nullable String encoding, @Nullable InputStream src, ResponseHandler options) {
        return store.interceptResponseStream(requestId, contentType, encoding, src);
    }

    @Override
    public void dataSent(String requestId, int attemptNumber, int byteLength) {

    }

    @Override
    public void setWriter(NetworkReporter.ResponseEvent writer) {
        store.onResponseReceived(writer);
    }

    @Override
    public void report(NetworkRecord iAppResponse) {
        // records of the report endpoint itself are not forwarded again
        if (debugEnabled && !TextUtils.equals(iAppResponse.getUrl(), "https://report-hub.example/ws/post")) {
            ReportManager.getInstance().reportNetwork(toMap(iAppResponse));
        }

        // Each listener gets its own freshly built bean, so readBody and both JSON parses run once
        // per listener.
        for (NetworkListener listener : listeners) {
            if (listener != null) {
                listener.onNetworkInfo(toNetWorkInfo(iAppResponse));
            }
        }
    }

    public void addListener(NetworkListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Writes the request body into an okio Buffer and reads it back as text in the platform
     * default charset. With no body the buffer stays empty and an empty string results; an
     * IOException also yields an empty string.
     */
    public final String readBody(Request request) {
        try {
            Request _request = request;
            Buffer buffer = new Buffer();
            if (_request.body() != null) {
                _request.body().writeTo(buffer);
            }
            String body = buffer.readString(Charset.defaultCharset());
            return body;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setEnabled(boolean enable) {
        debugEnabled = enable;
    }

    @Override
    public boolean isEnabled() {
        // Any registered listener keeps recording active even while debugging is off.
        return debugEnabled || !listeners.isEmpty();
    }

    public void removeListener(NetworkListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies the record's fields and parses the request body and the response result text into
     * generic JSON objects.
     */
    public final NetWorkInfoBean toNetWorkInfo(NetworkRecord iAppResponse) {
        NetWorkInfoBean netWorkInfoBean = new NetWorkInfoBean();

        netWorkInfoBean.createTime = iAppResponse.getCreateTime();
        netWorkInfoBean.costTime = iAppResponse.getCostTime();
        netWorkInfoBean.size = iAppResponse.getSize();
        netWorkInfoBean.url = iAppResponse.getUrl();
        netWorkInfoBean.method = iAppResponse.getMethod();
        netWorkInfoBean.requestHeaders = iAppResponse.getRequestHeaders();
        netWorkInfoBean.body = GsonUtils.fromJson(readBody(iAppResponse.getRequest()), Object.class);
        netWorkInfoBean.responseHeader = iAppResponse.getResponseHeaders();
        netWorkInfoBean.result = GsonUtils.fromJson(iAppResponse.getResult(), Object.class);
        netWorkInfoBean.success = iAppResponse.isSuccess();

        return netWorkInfoBean;
    }


    public final Map<String, Object> toMap(NetworkRecord iAppResponse) {
        // Builds the same fields as toNetWorkInfo, without createTime, costTime and size.
        Map<String, Object> extra = new HashMap<>(7);
        extra.put("url", iAppResponse.getUrl());
        extra.put("method", iAppResponse.getMethod());
        extra.put("requestHeaders", iAppResponse.getRequestHeaders());
        extra.put("body", GsonUtils.fromJson(readBody(iAppResponse.getRequest()), Object.class));
        extra.put("responseHeader", iAppResponse.getResponseHeaders());
        extra.put("result", GsonUtils.fromJson(iAppResponse.getResult(), Object.class));
        extra.put("success", iAppResponse.isSuccess());
        return extra;
    }
}
