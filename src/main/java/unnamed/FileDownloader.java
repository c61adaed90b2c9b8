/*
 * Downloads a URL to a local file with OkHttp and reports success and errors to a
 * DownloadListener. download builds a fresh client for each call with 20-second timeouts and a
 * network interceptor that wraps each response body in a ProgressResponseBody given the listener,
 * then enqueues the call and keeps it in the shared call field so cancel can stop it. The callback
 * streams the body into the file through an Okio sink and calls onSuccess only after a complete
 * write. Failures become onError codes: 101 when the exception text contains "Socket closed", 102
 * for IOExceptions on the failure and setup paths, and 103 otherwise.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class FileDownloader {
    /**
     * Shared instance with a single call field, so starting a second download replaces the call
     * that cancel would stop.
     */
    public static FileDownloader INSTANCE = new FileDownloader();

    public Call call;

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
            // Clearing the field makes a repeated cancel a no-op.
            call = null;
        }
    }

    public Call download(String url, final String path, final DownloadListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                //设置自定义ResponseBody
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();//构造一个PeogressResponseBody发送进度
            }

        };
        // As a network interceptor it sees each response that comes off the network, so progress
        // wrapping applies to every body the client reads.
        builder.addNetworkInterceptor(interceptor);
        OkHttpClient client = builder.build();
        final File file = new File(path);

        try {
            Request request = new Request.Builder().url(url).build();
            // Stored before enqueue so that cancel can reach a call already in flight.
            this.call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        if (e instanceof IOException) {
                            listener.onError(102, "当前没网络！");
                        } else {
                            listener.onError(103, e.getMessage());
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    boolean state = false;
                    BufferedSink sink = null;
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx status is turned into an error, e.g. a 404 throws "HTTP
                            // 404", which lacks "Socket closed" and so reaches onError with 103.
                            throw new IOException("HTTP " + response.code());
                        }
                        // Okio.sink(file) creates the file or truncates an existing one.
                        sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());
                        // Closing here flushes the buffered bytes before state is set, so
                        // onSuccess only ever sees a fully written file.
                        sink.close();
                        state = true;
                    } catch (Throwable e) {
                        if (listener != null) {
                            // Matched on the exception's text, which is how a socket closed while
                            // the body is being read, e.g. by cancel, gets code 101.
                            if (e.toString().contains("Socket closed")) {
                                listener.onError(101, e.getMessage());
                            } else {
                                listener.onError(103, e.getMessage());
                            }
                        }
                    } finally {
                        if (sink != null) {
                            try {
                                sink.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Closing the response in finally releases the connection on success and
                        // on every error.
                        response.close();
                    }
                    // Kept outside the try so an exception thrown by onSuccess is not reported as
                    // a download error.
                    if (listener != null && state)
                        listener.onSuccess(file);

                }
            });
            return call;
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                if (e instanceof IOException) {
                    listener.onError(102, "当前没网络！");
                } else if (e.toString().contains("Socket closed")) {
                    listener.onError(101, e.getMessage());
                } else {
                    listener.onError(103, e.getMessage());
                }
            }
            // Only marks the file for deletion at JVM exit; it is not removed now.
            file.deleteOnExit();
        }
        // Callers get null when the request could not be started.
        return null;
    }

    public interface DownloadListener {
        void onSuccess(File file);

        void onProgress(String url, long current, long total);

        void onError(int code, String s);
    }
}
