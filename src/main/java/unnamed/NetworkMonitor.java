/*
 * Captures per-request network details keyed by request id. onRequestStart stamps a start time and
 * fills the cached RequestRecord with the URL, host, method and headers. It then has recordRequest
 * file an HttpRequestInfo with the body size in RequestSummaryStore. onResponseReceived turns the
 * stamp into elapsed time and stores the status and headers. interceptResponseStream buffers text
 * or JSON bodies, decodes them into the record, adds their size to the summary that recordRequest
 * filed under the same id, and returns a stream that replays the bytes.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 网络监听器
 */
public class NetworkMonitor {

    /**
     * key为requestId
     */
    public Map<String, Long> requestStartTimes = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * 添加request开始的请求
     */
    public final void recordRequest(String requestId, NetworkReporter.RequestEvent request) {
        // Only the id, the method and the request body size go into the summary entry; the URL and
        // headers are kept on the RequestRecord.
        HttpRequestInfo requestInfo = new HttpRequestInfo();
        requestInfo.setRequestId(requestId);
        requestInfo.setMethod(request.method());
        requestInfo.setRequestSize(getRequestBodySize(request));
        //添加到内存中
        RequestSummaryStore.getInstance().add(requestId, requestInfo);
    }

    public RequestRecord getRequestInfo(String requestId) {
        return RequestRecordCache.getInstance().get(requestId);
    }

    /**
     * 是否是文本响应头
     */
    public final boolean isTextContentType(String contentType) {
        // Matches by substring, so values like "text/html; charset=utf-8" or "application/json"
        // count as text. A null or empty value returns false.
        return !TextUtils.isEmpty(contentType) && (contentType.contains("text") || contentType.contains("json"));
    }

    public final ByteArrayOutputStream copyResponseBody(InputStream in, RequestRecord requestInfo, String encoding) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] bytes = new byte[1024];
        int readNum;
        try {
            // The whole stream is read into memory first, so the raw bytes can be returned for
            // replay however decoding turns out. read returns -1 at the end of the stream.
            while ((readNum = in.read(bytes)) > -1) {
                out.write(bytes, 0, readNum);
            }
            out.flush();

            // 根据编码选择解码方式
            final ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
            BufferedReader reader = null;
            // Only an exact "gzip" encoding is decompressed. Anything else, including null, is
            // read as plain bytes in the platform default charset.
            if ("gzip".equals(encoding)) {
                // 解码gzip编码
                final GZIPInputStream gzis = new GZIPInputStream(bais);
                reader = new BufferedReader(new InputStreamReader(gzis));
            } else {
                // 非压缩格式
                reader = new BufferedReader(new InputStreamReader(bais));
            }
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line endings, so each line is rejoined with '\n'. A body without a
            // final newline gains one, and "\r\n" becomes "\n".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            String lineStr = builder.toString();
            requestInfo.setResponseBody(lineStr);
            // Sizes are those of the decoded text re-encoded in the default charset, not the bytes
            // on the wire. For example, a 1000-byte gzip body that expands to 5000 bytes of text
            // records 5000.
            requestInfo.setResponseSize(lineStr.getBytes().length);

            RequestSummaryStore.getInstance().getSummary(requestInfo.getRequestId())
                    .addResponseSize(lineStr.getBytes().length);

        } catch (Exception e) {
            // Any failure, such as a bad gzip header, is only printed. The record may then lack a
            // body, while the buffered bytes are still returned.
            e.printStackTrace();
        }
        // The raw, still-compressed bytes are returned, so whoever reads the replay stream sees
        // the original body.
        return out;
    }

    /**
     * 计算请求body的大小
     */
    public final long getRequestBodySize(NetworkReporter.RequestEvent request) {
        long size = 0;
        try {
            // An IOException, or running out of memory while reading the body, leaves the size at
            // 0, the same as a missing body.
            byte[] bodyBytes = request.body();
            if (bodyBytes != null) {
                size = bodyBytes.length;
            }
        } catch (IOException | OutOfMemoryError error) {
        }
        return size;
    }

    /**
     * 网络请求开始监听
     */
    public void onRequestStart(NetworkReporter.RequestEvent request) {
        String requestId = request.id();
        // The start time is read back in onResponseReceived to compute the cost.
        requestStartTimes.put(request.id(), System.currentTimeMillis());
        RequestRecord requestInfo = RequestRecordCache.getInstance().get(requestId);
        String url = request.url();
        // Host and URL are set only for a non-empty URL; the method and headers are set either
        // way.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String hostName = uri.getHost();
            requestInfo.setHost(hostName);
            requestInfo.setUrl(url);
        }
        requestInfo.setMethod(request.method());

        // 获取request headers
        Map<String, String> requestHeaders = new HashMap<>();
        int requestHeaderCount = request.headerCount();
        // Headers go into a HashMap keyed by name, so a repeated header name keeps only its last
        // value.
        for (int j = 0; j < requestHeaderCount; j++) {
            requestHeaders.put(request.headerName(j), request.headerValue(j));
        }
        requestInfo.setRequestHeaders(requestHeaders);

        // 记录请求信息
        recordRequest(requestId, request);
    }

    /**
     * 网络请求接收到响应的回调
     */
    public void onResponseReceived(NetworkReporter.ResponseEvent response) {
        String requestId = response.requestId();
        if (requestStartTimes == null) {
            return;
        }
        // The cost stays -1 when no start time was stored for this id.
        long cost = -1;
        //获取收到response时的信息
        if (requestStartTimes.containsKey(requestId)) {
            long startTime = (long) requestStartTimes.get(requestId);
            cost = System.currentTimeMillis() - startTime;
        }
        RequestRecord requestInfo = RequestRecordCache.getInstance().get(requestId);
        requestInfo.setCostTime(cost);
        requestInfo.setStatusCode(response.statusCode());
        // 获取response headers
        Map<String, String> responseHeaders = new HashMap<>();
        int responseHeaderCount = response.headerCount();
        for (int j = 0; j < responseHeaderCount; j++) {
            responseHeaders.put(response.headerName(j), response.headerValue(j));
        }
        requestInfo.setResponseHeaders(responseHeaders);

    }

    public InputStream interceptResponseStream(String requestId, String contentType, String encoding, InputStream inputStream) {
        RequestRecord requestInfo = RequestRecordCache.getInstance().get(requestId);
        requestInfo.setContentType(contentType);

        if (isTextContentType(contentType)) {
            ByteArrayOutputStream out = copyResponseBody(inputStream, requestInfo, encoding);

            // The caller gets a fresh stream over the buffered bytes, because the copy has
            // consumed the original stream.
            final ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bais;
        } else {
            // Non-text bodies are not read: the record gets a placeholder message and size 0, and
            // the original stream is returned untouched.
            requestInfo.setResponseBody(contentType + " is not supported.");
            requestInfo.setResponseSize(0);
        }
        return inputStream;
    }

}
