/*
 * Serializable record of one HTTP request (URL, method, start and end times, id and sizes), filled
 * through setters.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 请求的方法以及url等等
 */

public class HttpRequestInfo implements Serializable {
    public String url;
    public String method;
    public long startTime;
    public long endTime;
    public String requestId;
    public long requestSize;
    /**
     * Starts at zero and grows only through addResponseSize.
     */
    public long responseSize;

    public HttpRequestInfo() {
    }

    public String getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean isGet() {
        // Matches ignoring case, so GET and get both count; a null method gives false rather than
        // an exception.
        return this.getMethod() == null ? false : TextUtils.equals("get", this.getMethod().toLowerCase());
    }

    public boolean isPost() {
        return this.getMethod() == null ? false : TextUtils.equals("post", this.getMethod().toLowerCase());
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestSize(long requestSize) {
        this.requestSize = requestSize;
    }

    /**
     * Adds to the total rather than replacing it; for example, three calls with 1024 give 3072.
     */
    public void addResponseSize(long size) {
        this.responseSize += size;
    }
}
