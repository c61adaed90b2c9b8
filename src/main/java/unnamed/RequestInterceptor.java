package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;

/**
 * OkHttp网络拦截器：把每次请求和响应交给 NetworkInterceptor 记录并上报
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        NetworkInterceptor reporter = NetworkInterceptor.getInstance();
        Request request = chain.request();
        if (!reporter.isEnabled()) {
            return chain.proceed(request);
        }
        String requestId = reporter.nextRequestId();
        reporter.addRecorder(new OkRequestEvent(requestId, request));
        RequestRecordCache.getInstance().get(requestId).setRequest(request);
        Response response = chain.proceed(request);
        reporter.setWriter(new OkResponseEvent(requestId, response));
        ResponseBody body = response.body();
        InputStream in = reporter.interceptStream(requestId, response.header("Content-Type"),
                response.header("Content-Encoding"), body.byteStream(), null);
        reporter.report(reporter.getRecord(requestId));
        return response.newBuilder()
                .body(ResponseBody.create(Okio.buffer(Okio.source(in)), body.contentType(), body.contentLength()))
                .build();
    }

    static class OkRequestEvent implements NetworkReporter.RequestEvent {
        private final String id;
        private final Request request;

        OkRequestEvent(String id, Request request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public String method() {
            return request.method();
        }

        @Override
        public String url() {
            return request.url().toString();
        }

        @Override
        public int headerCount() {
            return request.headers().size();
        }

        @Override
        public String headerName(int index) {
            return request.headers().name(index);
        }

        @Override
        public String headerValue(int index) {
            return request.headers().value(index);
        }

        @Override
        public byte[] body() throws IOException {
            if (request.body() == null) {
                return null;
            }
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            return buffer.readByteArray();
        }
    }

    static class OkResponseEvent implements NetworkReporter.ResponseEvent {
        private final String requestId;
        private final Response response;

        OkResponseEvent(String requestId, Response response) {
            this.requestId = requestId;
            this.response = response;
        }

        @Override
        public String requestId() {
            return requestId;
        }

        @Override
        public int statusCode() {
            return response.code();
        }

        @Override
        public int headerCount() {
            return response.headers().size();
        }

        @Override
        public String headerName(int index) {
            return response.headers().name(index);
        }

        @Override
        public String headerValue(int index) {
            return response.headers().value(index);
        }
    }
}
