package unnamed;

import java.util.Map;

import okhttp3.Request;

/**
 * 一次请求的记录：NetworkMonitor 填写，NetworkInterceptor 上报
 */
public class RequestRecord implements NetworkRecord {
    private final String requestId;
    private final long createTime = System.currentTimeMillis();
    private Request request;
    private String host;
    private String url;
    private String method;
    private Map<String, String> requestHeaders;
    private long costTime;
    private int statusCode;
    private Map<String, String> responseHeaders;
    private String contentType;
    private String responseBody;
    private long responseSize;

    public RequestRecord(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getCostTime() {
        return costTime;
    }

    @Override
    public long getSize() {
        return responseSize;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public String getResult() {
        return responseBody;
    }

    @Override
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
