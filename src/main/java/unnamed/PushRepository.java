/*
 * Client for the push service's HTTP API built on Retrofit: the constructor picks a base URL and
 * builds the PushApi proxy, and most calls turn a bean into JSON, sign that exact string with
 * sign() and send both. getUnreadCount signs a query-style string instead, and sendReceipt is not
 * signed at all. getToken blocks and throws on failure, while the other calls are queued
 * asynchronously and report through a ResultCallback that may be null. In those callbacks a
 * missing body or a false status becomes onError("Unknown exception"), and transport failures or
 * exceptions while reading the result pass their message to onError.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.push.base.bean.GetMessage;
import com.brivitro.framework.push.base.bean.PushMessage;
import com.brivitro.framework.push.base.bean.PushRegister;
import com.brivitro.framework.push.base.bean.PushUnregister;
import com.brivitro.framework.push.base.bean.ReadMessage;
import com.brivitro.framework.push.base.bean.ReceiptMessage;
import com.brivitro.framework.push.base.bean.SetBadge;
import com.brivitro.framework.push.base.bean.mqtt.MqttTokenResp;
import com.brivitro.framework.push.base.bean.mqtt.RequestToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushRepository {
    
    public final PushApi api;
    
    public PushRepository(boolean test) {
        
        // The test flag picks the host and also turns on debug mode for the client; the setting
        // starknight.backend, when set, points at the push server's stand-in.
        final String backEnd = System.getProperty("starknight.backend");
        // The backend property takes precedence over the test flag; with it set, the base URL is
        // its value followed by "push/".
        final String endPoint = backEnd != null ? backEnd + "push/" : test ? "http://api-test.example" : "https://api.example";
        
        final ApiClientBuilder builder = new ApiClientBuilder(endPoint);
        // Debug mode follows the test flag even when the backend property chose the host.
        builder.setDebugMode(test);
        builder.addParam("appKey", AppHolder.appKey);
        
        api = builder.create(PushApi.class);
    }
    
    /**
     * Callers receive exactly one of these per request, except where noted below; the message
     * passed to onError can be null when a Throwable has no message.
     */
    public interface ResultCallback<T> {
        void onSuccess(@NonNull T t);
        
        void onError(@NonNull String message);
    }
    
    /**
     * Computes an HMAC-SHA256, keyed with the app secret, over appKey + json + appSecret, and
     * upper-cases the result. The bytes signed must be the ones sent, which is why each caller
     * builds its RequestBody from the same json string rather than serialising again; changing the
     * concatenation order changes every signature.
     */
    public final String sign(String json) {
        
        final String hmsStr = AppHolder.appKey + json + AppHolder.appSecret;
        
        final String s = PushUtils.hmac(AppHolder.appSecret, hmsStr, "HmacSHA256");
        
        return s.toUpperCase();
    }
    
    /**
     * Blocking: execute() runs the request on the calling thread, so this must not run on the main
     * thread.
     */
    @WorkerThread
    public MqttTokenResp getToken(RequestToken requestToken) throws Exception {
        
        String json = PushUtils.toJson(requestToken);
        
        final String sign = sign(json);
        
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        
        LogGate.logDebug("PushRepository, getToken called and json=" + json + " sign=" + sign);
        
        final Response<MqttTokenResp> result = api.getMqttToken(body, sign).execute();
        
        final MqttTokenResp resp = result.body();
        
        // Only the status is logged; the response carries the token
        LogGate.logDebug("PushRepository, getToken onResponse and result=" + (resp != null ? String.valueOf(resp.isStatus()) : null));
        
        // Retrofit leaves body() null for unsuccessful HTTP responses or an empty body, so a
        // non-2xx reply ends up here.
        if (resp == null) {
            throw new Exception("Unknown exception");
        }
        
        // The server's error message becomes the exception message, and it may be null.
        if (!resp.isStatus()) {
            throw new Exception(resp.getErrorMsg());
        }
        
        return resp;
    }
    
    
    /**
     * Sends the registration asynchronously; on success the callback receives the registration id
     * taken from the result field.
     */
    public void register(PushRegister register, final ResultCallback<String> callback) {
        String json = PushUtils.toJson(register);
        
        LogGate.logDebug("PushRepository, register called and json=" + json);
        
        final String sign = sign(json);
        
        LogGate.logDebug("PushRepository, register called and sign=" + sign);
        
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        
        final Call<HttpResult> call = api.register(body, sign);
        
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult> call, @NonNull Response<HttpResult> response) {
                
                try {
                    final HttpResult result = response.body();
                    
                    if (result != null && result.isStatus()) {
                        
                        // The result is untyped; anything other than a String throws
                        // ClassCastException, which the catch below reports as onError.
                        String registerId = (String) result.getResult();
                        
                        LogGate.logDebug("PushRepository, register success and registerId=" + registerId);
                        
                        if (callback != null) {
                            callback.onSuccess(registerId);
                        }
                    } else {
                        
                        LogGate.logDebug("PushRepository, register error");
                        
                        if (callback != null) {
                            callback.onError("Unknown exception");
                        }
                    }
                } catch (Throwable t) {
                    
                    LogGate.logDebug("PushRepository, register throwable and message=" + t.getMessage());
                    
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
            
            // Reached for transport errors such as no network or a timeout, and for cancellation;
            // no response body exists here.
            @Override
            public void onFailure(@NonNull Call<HttpResult> call, @NonNull Throwable t) {
                
                LogGate.logDebug("PushRepository, register onFailure and message=" + t.getMessage());
                
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
    
    
    /**
     * Same sign-and-send pattern as register, but success carries only true because the result
     * field is ignored.
     */
    public void unregister(PushUnregister unregister, final ResultCallback<Boolean> callback) {
        String json = PushUtils.toJson(unregister);
        
        final String sign = sign(json);
        
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        
        final Call<HttpResult> call = api.unregister(body, sign);
        
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult> call, @NonNull Response<HttpResult> response) {
                
                try {
                    final HttpResult result = response.body();
                    
                    if (result != null && result.isStatus()) {
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("Unknown exception");
                        }
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
            
            @Override
            public void onFailure(@NonNull Call<HttpResult> call, @NonNull Throwable t) {
                
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
    
    
    /**
     * Unlike the JSON calls, the body is a map and the signed text is "registrationId=" +
     * devToken; for example, token "abc" signs "registrationId=abc", so the two must stay in step.
     */
    public void getUnreadCount(String devToken, final ResultCallback<Integer> callback) {
        
        Map<String, String> request = new HashMap<>();
        
        request.put("registrationId", devToken);
        
        String json = "registrationId=" + devToken;
        
        final String sign = sign(json);
        
        final Call<HttpResult> call = api.getBadge(request, sign);
        
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult> call, @NonNull Response<HttpResult> response) {
                
                try {
                    final HttpResult result = response.body();
                    
                    if (result != null && result.isStatus()) {
                        
                        // The cast expects the untyped result to be a Double; 3.0 is reported as
                        // 3, and 2.9 as 2 because the int cast truncates. A null or non-Double
                        // result throws, and the catch turns that into onError.
                        double count = (Double) result.getResult();
                        
                        if (callback != null) {
                            callback.onSuccess((int) count);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("Unknown exception");
                        }
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
            
            @Override
            public void onFailure(@NonNull Call<HttpResult> call, @NonNull Throwable t) {
                
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
    
    
    /**
     * Updates the server-side badge value from the SetBadge bean; success carries only true.
     */
    public void setBadge(SetBadge setBadge, final ResultCallback<Boolean> callback) {
        String json = PushUtils.toJson(setBadge);
        
        final String sign = sign(json);
        
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        
        final Call<HttpResult> call = api.updateBadge(body, sign);
        
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult> call, @NonNull Response<HttpResult> response) {
                
                try {
                    final HttpResult result = response.body();
                    
                    if (result != null && result.isStatus()) {
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("Unknown exception");
                        }
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
            
            @Override
            public void onFailure(@NonNull Call<HttpResult> call, @NonNull Throwable t) {
                
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
    
    
    /**
     * On success the callback receives the result list exactly as deserialised, with no further
     * check on it.
     */
    public void getMessages(GetMessage getMessages, final ResultCallback<List<PushMessage>> callback) {
        String json = PushUtils.toJson(getMessages);
        
        final String sign = sign(json);
        
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        
        final Call<HttpResult<List<PushMessage>>> call = api.fetchMessages(body, sign);
        
        call.enqueue(new Callback<HttpResult<List<PushMessage>>>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult<List<PushMessage>>> call, @NonNull Response<HttpResult<List<PushMessage>>> response) {
                
                try {
                    final HttpResult<List<PushMessage>> result = response.body();
                    
                    if (result != null && result.isStatus()) {
                        if (callback != null) {
                            callback.onSuccess(result.getResult());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("Unknown exception");
                        }
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
            
            @Override
            public void onFailure(@NonNull Call<HttpResult<List<PushMessage>>> call, @NonNull Throwable t) {
                
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
    
    
    /**
     * Marks the messages described by readMessage as read; success carries only true.
     */
    public void markRead(ReadMessage readMessage, final ResultCallback<Boolean> callback) {
        
        String json = PushUtils.toJson(readMessage);
        
        final String sign = sign(json);
        
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        
        final Call<HttpResult> call = api.markRead(body, sign);
        
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult> call, @NonNull Response<HttpResult> response) {
                
                try {
                    final HttpResult result = response.body();
                    
                    if (result != null && result.isStatus()) {
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("Unknown exception");
                        }
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
            
            @Override
            public void onFailure(@NonNull Call<HttpResult> call, @NonNull Throwable t) {
                
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
    
    
    /**
     * Posts a delivery receipt to a separate receipt host that communicationType selects. The host
     * choice uses the app-wide test-environment flag rather than this repository's constructor
     * flag, so it can differ from the API host.
     */
    public void sendReceipt(
        String msgId, String traceId, int type, String communicationType, ResultCallback<Boolean> callback)
    {
        
        // An empty or null msgId returns without calling the callback at all.
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        
        final String backEnd = System.getProperty("starknight.backend");
        // With the backend property set to B, a communicationType of "mqtt" gives B +
        // "push/callback/mqtt".
        String endPoint = backEnd != null ? backEnd + "push" : AppHolder.getInstance().isTestEnv() ? "http://receipt-test.example" : "https://receipt.example";
        
        endPoint = endPoint + "/callback/" + communicationType;
        
        ReceiptMessage receiptMessage = new ReceiptMessage();
        
        receiptMessage.appKey = AppHolder.appKey;
        
        receiptMessage.registrationId = AppHolder.getInstance().getRegistrationId();
        
        receiptMessage.msgId = msgId;
        
        receiptMessage.type = type;
        
        // traceId is sent only for "mqtt"; any other type leaves the field unset.
        if (communicationType.equals("mqtt")) {
            receiptMessage.traceId = traceId;
        }
        
        // The full endpoint is passed with each call, and the bean is sent without a signature.
        final Call<HttpResult> call = api.sendReceipt(endPoint, receiptMessage);
        
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult> call, @NonNull Response<HttpResult> response) {
                
                // Any HTTP response counts as success; neither the status code nor the body is
                // inspected.
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
            
            @Override
            public void onFailure(@NonNull Call<HttpResult> call, @NonNull Throwable t) {
                
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
}
