package unnamed;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service for one server: the base URL, query parameters added to every request,
 * and request logging in debug.
 */
public class ApiClientBuilder {
    private final String endPoint;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean debug;

    public ApiClientBuilder(String endPoint) {
        this.endPoint = endPoint.endsWith("/") ? endPoint : endPoint + "/";
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public <T> T create(Class<T> service) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(AppHolder.getInstance().getTimeout() > 0 ? AppHolder.getInstance().getTimeout() : 10, TimeUnit.SECONDS)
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
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(service);
    }
}
