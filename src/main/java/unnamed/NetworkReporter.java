package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网络请求记录的上报接口：RequestInterceptor 在每次请求和响应时调用
 */
public interface NetworkReporter {

    boolean isEnabled();

    String nextRequestId();

    void addRecorder(RequestEvent request);

    void setWriter(ResponseEvent response);

    /**
     * Returns the stream the caller reads the response body from instead of src.
     */
    InputStream interceptStream(String requestId, String contentType, String encoding, InputStream src, ResponseHandler handler);

    void dataSent(String requestId, int attemptNumber, int byteLength);

    NetworkRecord getRecord(String requestId);

    void report(NetworkRecord record);

    interface RequestEvent {
        String id();

        String method();

        String url();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        byte[] body() throws IOException;
    }

    interface ResponseEvent {
        String requestId();

        int statusCode();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);
    }
}
