/*
 * Keeps shared static client state (the API proxy, account code, token, open id and current base
 * URL) and sends call requests with it. initialize must run before requestCall, which otherwise
 * reports error 8. Every request passes through AuthInterceptor, which points it at the current
 * base URL's host and adds either token headers or a timestamped digest signature. A network
 * failure flips baseUrl between two hosts when switching is enabled.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.lingdu.LingduCallResult;
import com.brivitro.framework.voip.network.Request;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * voip接口调用类，请求失败时可切换域名
 */
public class VoipClient {
    public static VoipApi api;
    public static String accountCode;
    public static String token;
    public static String openId;

    //支持域名切换 false:关闭域名切换 true：支持
    public static boolean isSupportHostSwitch = false;
    /**
     * Taken from a system property when it is set, otherwise from a fixed default. initialize
     * reads it once; later host changes reach requests only through AuthInterceptor.
     */
    public static String baseUrl = System.getProperty("starknight.backend") != null ? System.getProperty("starknight.backend") : "https://voip-test.example/";

    public static void switchHost() {
        VoipClient.toggleHostUrl();
    }

    /**
     * Does nothing unless switching was enabled. From any value other than the first host,
     * including the default, it moves to the first host, and from the first host it moves to the
     * second.
     */
    public static void toggleHostUrl() {
        if (isSupportHostSwitch) {
            baseUrl = "https://voip-open.example/".equals(baseUrl) ?
                    "https://voip-open2.example/" :
                    "https://voip-open.example/";
        }
    }

    public static VoipApi getApi() {
        return api;
    }

    /**
     * The base URL is fixed in the builder at this point, and AuthInterceptor is added ahead of
     * the caller's interceptor. The switching flag is stored only after the API is created.
     */
    public static void initialize(Interceptor interceptor, String appId, boolean switchDomainEnabled, boolean isDebug) {
        ApiClientBuilder builder = new ApiClientBuilder(VoipClient.baseUrl);
        builder.addInterceptor(new AuthInterceptor());
        builder.addInterceptor(interceptor);
        builder.setDebugMode(isDebug);
        api = builder.create(VoipApi.class);
        accountCode = appId;
        isSupportHostSwitch = switchDomainEnabled;
    }

    public static void requestCall(final VoipCallBean callData, @NonNull final UserInfo.BalanceListener listener) {
        // With no listener there is nowhere to report, so the call is skipped; a missing API or
        // missing call data is reported as error 8 before anything is sent.
        if (listener == null) return;
        if (VoipClient.getApi() == null) {
            listener.onError(8, "系统繁忙，请稍后再试");
            return;
        }

        if (callData == null) {
            listener.onError(8, "数据异常，请稍后再试");
            return;
        }
        Request<VoipCallBean> request = new Request<>();
        request.setData(callData);
        if (!TextUtils.isEmpty(callData.getAppId())) {
            request.setAppId(callData.getAppId());
        }
        Call<HttpResult<LingduCallResult>> call;
        // Which endpoint is used depends on whether UserInfo holds a token, matching the header
        // choice in AuthInterceptor.
        if (TextUtils.isEmpty(UserInfo.getInstance().getToken())) {
            call = VoipClient.getApi().applyCallOut(request);
        } else {
            call = VoipClient.getApi().applyBuCallOut(request);
        }
        call.enqueue(new Callback<HttpResult<LingduCallResult>>() {
            @Override
            public void onResponse(Call<HttpResult<LingduCallResult>> call, Response<HttpResult<LingduCallResult>> response) {
                try {
                    HttpResult<LingduCallResult> body = response.body();
                    if (body != null) {
                        if (body.isStatus()) {
                            // The returned values are copied into the same callData object, which
                            // is then passed to onEnableUse; a null result throws and is reported
                            // as 10011.
                            final LingduCallResult result = body.getResult();
                            callData.setSn(result.getSn());
                            callData.setToken(result.getToken());
                            callData.setEscape(result.isSupportEscapeCall());
                            callData.setCallerNum(result.getCaller());
                            callData.setCalledNum(result.getCalled());
                            callData.setExtValues(result.getExtValues());
                            listener.onEnableUse(callData);
                        } else {
                            // The balance status code goes to onNoBalance whether it
                            // arrives in a successful body or in an error body.
                            if ("ZTO_A0601".equals(body.getStatusCode())) {
                                listener.onNoBalance(body.getMessage());
                            } else {
                                listener.onError(10012, body.getMessage());
                            }
                        }
                    } else {
                        if (response.errorBody() != null) {
                            // The error body is parsed as an HttpResult and the same status-code
                            // check applies, with other failures given as 10010. When parsing
                            // yields null, no callback is made.
                            HttpResult result = JsonUtil.fromJson(response.errorBody().string(), HttpResult.class);
                            if (result != null) {
                                if ("ZTO_A0601".equals(result.getStatusCode())) {
                                    listener.onNoBalance(result.getMessage());
                                } else {
                                    listener.onError(10010, result.getMessage());
                                }
                            }
                        } else {
                            listener.onError(10013, response.message());
                        }
                    }
                } catch (Throwable throwable) {
                    listener.onError(10011, throwable.getMessage());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<LingduCallResult>> call, Throwable t) {
                // The host is switched before -2 is reported, so a retry goes to the other host
                // when switching is enabled.
                VoipClient.switchHost();
                listener.onError(-2,
                        "网络错误，请检查网络！ \n" + t.getMessage());
            }
        });
    }

    public static class AuthInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            String baseUrl = VoipClient.baseUrl;
            HttpUrl httpUrl = request.url();
            // The check is a substring test on the whole base URL string. When the request's host
            // is absent from it, only the host is replaced and the rest of the URL is kept.
            if (!baseUrl.contains(httpUrl.host())) {
                Uri parse = Uri.parse(baseUrl);
                String host = parse.getHost();
                httpUrl = httpUrl.newBuilder().host(host).build();
            }
            okhttp3.Request newRequest = request;
            // Without a UserInfo token, the token and open id are URL-encoded into headers, or
            // left empty when unset; with a token, the request is signed instead.
            if (TextUtils.isEmpty(UserInfo.getInstance().getToken())) {
                newRequest = request.newBuilder().addHeader("Content-Type", "application/json; charset=utf-8")
                        .addHeader("X-Token", token != null ? URLEncoder.encode(token) : "")
                        .addHeader("X-OpenId", openId != null ? URLEncoder.encode(openId) : "")
                        .method(request.method(), request.body()).url(httpUrl)
                        .build();
            } else {
                try {
                    RequestBody requestBody = request.body();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The same millisecond timestamp goes into the x-timestamp header and into the
                    // signature, so both must come from this value.
                    String timestamp = "" + currentTimeMillis;
                    String sign = "";
                    // Form bodies are signed field by field. Other bodies are signed only when
                    // their content type equals that exact JSON string, ignoring case; otherwise
                    // the signature stays empty.
                    if (requestBody instanceof FormBody) {
                        sign = signForm((FormBody) request.body(), timestamp);
                    } else if (requestBody != null && requestBody.contentType() != null) {
                        MediaType mediaType = requestBody.contentType();
                        if ("application/json; charset=utf-8".equalsIgnoreCase(mediaType.toString())) {
                            Buffer sink = new Buffer();
                            requestBody.writeTo(sink);
                            sign = signJsonBody(new JSONObject(sink.readString(Charset.forName("UTF-8"))), timestamp);
                        }
                    }
                    newRequest = request.newBuilder().addHeader("x-receive-account-code", !TextUtils.isEmpty(accountCode) ? accountCode : "")
                            .addHeader("x-timestamp", timestamp).addHeader("x-digest", sign.replace("\n", ""))
                            .method(request.method(), request.body()).url(httpUrl)
                            .build();
                } catch (JSONException exception) {
                    // After a JSON parse failure, newRequest is still the original request,
                    // without the host rewrite or the added headers.
                    exception.printStackTrace();
                }
            }

            return chain.proceed(newRequest);
        }
    }

    public static String signForm(FormBody requestBody, String systemTime) {
        return signFormBody(requestBody, systemTime);
    }

    /**
     * Joins fields as name=value with & in body order, puts the timestamp before them and the
     * user's secret key after them, then digests and hex-encodes the result. For example, fields
     * a=1 and b=2 with timestamp T give T, then a=1&b=2, then the key.
     */
    public static String signFormBody(FormBody requestBody, String systemTime) {
        StringBuilder url = new StringBuilder();

        for (int i = 0; i < requestBody.size(); ++i) {
            url.append(requestBody.name(i));
            url.append("=");
            url.append(requestBody.value(i));
            if (i != requestBody.size() - 1) {
                url.append("&");
            }
        }

        String finalUrl = systemTime + url.toString() + UserInfo.getInstance().getSecretKey();
        byte[] containParamsToSha256 = DigestUtil.digest(finalUrl);
        return HexEncoder.encode(containParamsToSha256);
    }

    /**
     * Same scheme as signFormBody, with the JSON object's string form in place of the joined
     * fields.
     */
    public static String signJsonBody(JSONObject jsonObject, String systemTime) {
        String finalUrl = systemTime + jsonObject.toString() + UserInfo.getInstance().getSecretKey();
        byte[] containParamsToSha256 = DigestUtil.digest(finalUrl);
        return HexEncoder.encode(containParamsToSha256);
    }

}
