/*
 * Declares the Retrofit endpoints of a push service: fetching messages, marking them read, reading
 * and updating the badge, registering and unregistering, and requesting an MQTT token. Each of
 * these resolves against the base URL and sends a sign header with its body or query map.
 */
package unnamed;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.push.base.bean.PushMessage;
import com.brivitro.framework.push.base.bean.ReceiptMessage;
import com.brivitro.framework.push.base.bean.mqtt.MqttTokenResp;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PushApi {
   @POST("./message")
   Call<HttpResult<List<PushMessage>>> fetchMessages(@Body RequestBody body, @Header("sign") String sign);

   @GET("./badge")
   Call<HttpResult> getBadge(@QueryMap Map<String, String> params, @Header("sign") String sign);

   @POST("./zpush/getToken")
   Call<MqttTokenResp> getMqttToken(@Body RequestBody body, @Header("sign") String sign);

   @POST("./message/read")
   Call<HttpResult> markRead(@Body RequestBody body, @Header("sign") String sign);

   @POST("./register")
   Call<HttpResult> register(@Body RequestBody body, @Header("sign") String sign);

   @POST
   Call<HttpResult> sendReceipt(@Url String url, @Body ReceiptMessage receipt);

   @POST("./unregister")
   Call<HttpResult> unregister(@Body RequestBody body, @Header("sign") String sign);

   @POST("./badge")
   Call<HttpResult> updateBadge(@Body RequestBody body, @Header("sign") String sign);
}
