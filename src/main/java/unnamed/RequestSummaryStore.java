package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求摘要(方法、请求与响应大小)，按requestId存放
 */
public class RequestSummaryStore {
    private static final RequestSummaryStore INSTANCE = new RequestSummaryStore();
    private final Map<String, HttpRequestInfo> summaries = new ConcurrentHashMap<>();

    public static RequestSummaryStore getInstance() {
        return INSTANCE;
    }

    public void add(String requestId, HttpRequestInfo info) {
        summaries.put(requestId, info);
    }

    public HttpRequestInfo getSummary(String requestId) {
        return summaries.get(requestId);
    }
}
