/*
 * Retrofit declaration of two POST endpoints resolved relative to the client's base URL; each
 * sends a wrapped call request and returns a call result wrapped in HttpResult.
 */
package unnamed;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.lingdu.LingduCallResult;
import com.brivitro.framework.voip.network.Request;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VoipApi {
    @POST("./voip/app/applyCallOut/")
    Call<HttpResult<LingduCallResult>> applyCallOut(@Body Request<VoipCallBean> body);
    
    @POST("./voip/bu/app/applyCallOut/")
    Call<HttpResult<LingduCallResult>> applyBuCallOut(@Body Request<VoipCallBean> body);
}
