package unnamed;

import java.util.Map;

import okhttp3.Request;

/**
 * 一次请求的记录(只读)
 */
public interface NetworkRecord {
    long getCreateTime();

    long getCostTime();

    long getSize();

    String getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();

    Request getRequest();

    Map<String, String> getResponseHeaders();

    String getResult();

    boolean isSuccess();
}
