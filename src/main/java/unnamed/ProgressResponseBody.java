package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** A response body that tells the listener how many of its bytes have been read. */
public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody body;
    public final FileDownloader.DownloadListener listener;
    public BufferedSource source;

    public ProgressResponseBody(ResponseBody body, FileDownloader.DownloadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    if (n != -1) read += n;
                    if (listener != null) listener.onProgress(null, read, contentLength());
                    return n;
                }
            });
        }
        return source;
    }
}
