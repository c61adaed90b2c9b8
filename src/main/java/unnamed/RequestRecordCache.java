package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求记录，按requestId存放；get 在没有记录时新建
 */
public class RequestRecordCache {
    private static final RequestRecordCache INSTANCE = new RequestRecordCache();
    private final Map<String, RequestRecord> records = new ConcurrentHashMap<>();

    public static RequestRecordCache getInstance() {
        return INSTANCE;
    }

    /** Every record, oldest first. */
    public List<RequestRecord> getAll() {
        List<RequestRecord> all = new ArrayList<>(records.values());
        all.sort((a, b) -> Long.compare(a.getCreateTime(), b.getCreateTime()));
        return all;
    }

    public RequestRecord get(String requestId) {
        return records.computeIfAbsent(requestId, RequestRecord::new);
    }
}
