/*
 * Builds a power record for one page visit, saves it to the session history, then posts it as JSON
 * to a monitoring endpoint. The page name is resolved once, in the constructor. run does the
 * saving and the asynchronous upload, and only logs whether the upload succeeded or failed.
 */
package unnamed;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.power.bean.PowerBean;

public class PagePowerReporter implements Runnable {
    public final String pageName;
    public final long timestamp;

    public PagePowerReporter(String pageClassName, long timestamp) {
        this.pageName = PageNameScanner.getInstance().getPageName(pageClassName, pageClassName);
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        PowerBean.PowerInfo powerInfo = new PowerBean.PowerInfo(
                ZmasConfig.getInstance().getAppId(),
                PowerSessionManager.getInstance().getSessionId(),
                new PowerBean.PowerInfo.PageInfo(pageName, timestamp)
        );

        // History is saved before the upload starts, so the record is kept even when the post
        // fails.
        PowerSessionManager.getInstance().saveHistory(powerInfo);

        // The record is serialized to JSON and carried as a string inside an envelope tagged
        // power_info, and the envelope is serialized again to form the request body.
        PowerBean bean = new PowerBean(
                ZmasConfig.getInstance().getAppId(),
                "power_info",
                GsonUtils.toJson(powerInfo)
        );

        // The dev-environment flag picks the base host, which is combined with the upload path.
        String host = MonitorConfig.healthUrl("upload/monitor", ZmasConfig.getInstance().isDevEnvironment()
                ? "https://sandbox.example"
                : "https://qa.example");

        // The post completes asynchronously, and errors are only logged, with no retry.
        ZNet.postString()
                .url(host + "/ws/post").content(GsonUtils.toJson(bean))
                .execute(new Callback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> result) {
                        LogUtils.info("Lego_ZMAS_ZTest", "页面上报成功");
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.error("Lego_ZMAS_ZTest", "页面上报异常：" + e.getMessage());
                    }
                });
    }
}
