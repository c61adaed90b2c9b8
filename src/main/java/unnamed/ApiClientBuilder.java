package unnamed;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds a Retrofit API on OkHttp with the given interceptors (JSON through Gson); callbacks run on the main thread. */
public class ApiClientBuilder {
    private final String baseUrl;
    private final OkHttpClient.Builder client = new OkHttpClient.Builder();
    private boolean debug;

    public ApiClientBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public ApiClientBuilder addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        return this;
    }

    public ApiClientBuilder setDebugMode(boolean debug) {
        this.debug = debug;
        return this;
    }

    public <T> T create(Class<T> api) {
        if (debug) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        return new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(api);
    }
}
