package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service for one server on OkHttp: the base URL, the given interceptors, query
 * parameters added to every request, request logging in debug; JSON through Gson; callbacks run on
 * the main thread.
 */
public class ApiClientBuilder {
    private final String endPoint;
    private final OkHttpClient.Builder client = new OkHttpClient.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean debug;

    public ApiClientBuilder(String endPoint) {
        this.endPoint = endPoint.endsWith("/") ? endPoint : endPoint + "/";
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

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public <T> T create(Class<T> service) {
        OkHttpClient.Builder client = this.client.build().newBuilder();
        client.connectTimeout(AppHolder.getInstance().getTimeout() > 0 ? AppHolder.getInstance().getTimeout() : 10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    HttpUrl.Builder url = chain.request().url().newBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (param.getValue() != null) {
                            url.addQueryParameter(param.getKey(), param.getValue());
                        }
                    }
                    return chain.proceed(chain.request().newBuilder().url(url.build()).build());
                });
        if (debug) {
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
        }
        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(service);
    }
}
