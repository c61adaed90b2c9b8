/*
 * Collects one performance sample and uploads it, as a Runnable suited to repeated scheduling. The
 * constructor ensures the zmas/power directory exists under the configured root. run posts a
 * screenshot capture to the main thread, then on the calling thread reads FPS, memory, CPU and
 * traffic figures, logs each one, builds a data record tagged with the app id and current power
 * session id, saves it to the session history and posts it as JSON.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.Callback;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.power.bean.PowerBean;

import java.io.File;

public class PowerReporter implements Runnable {

    public PowerReporter(){
        File file = new File(ZmasConfig.getInstance().getRootDir(), "zmas/power");
        // mkdirs also creates missing parent folders, and its result is not checked.
        if (!file.exists()){
            file.mkdirs();
        }
    }

    @Override
    public void run() {
        //在主线程截图，缩放后保存到本地
        mainHandler.post(() -> {
            // The top activity's capture is scaled by 0.3 and saved under the session's image
            // folder, named with the current time in milliseconds plus .jpg.
            String screenshotPath = FileUtils.saveBitmap(FileUtils.scaleBitmap(ScreenUtils.capture(ApplicationHolder.getInstance().getTopActivity()), 0.3f),
                    PowerSessionManager.getInstance().getSessionDir() + File.separator + "image", System.currentTimeMillis() + ".jpg", 20);
            LogUtils.info("Lego_ZMAS_ZTest", "应用页面保存地址：" + screenshotPath);
            // The saved path is passed to a ScreenshotTask that runs on the shared TaskExecutor.
            TaskExecutor.getInstance().submit(new ScreenshotTask(screenshotPath));
        });

        //读取其他性能信息
        int fps = FpsMonitor.getInstance().getFps();
        LogUtils.info("Lego_ZMAS_ZTest", "FPS信息：" + fps);
        float memoryMb = MemoryMonitor.getInstance().getMemory();
        LogUtils.info("Lego_ZMAS_ZTest", "内存信息：" + GsonUtils.toJson(memoryMb));
        float cpuRate = CpuMonitor.getInstance().getCpuRate();
        LogUtils.info("Lego_ZMAS_ZTest", "CPU信息：" + GsonUtils.toJson(cpuRate));
        // Only the first two entries of this array are used, as the last two metrics of the record
        // below.
        long[] netKb = TrafficMonitor.getInstance().getTrafficDeltaKb();
        LogUtils.info("Lego_ZMAS_ZTest", "流量信息：" + GsonUtils.toJson(netKb));

        final PowerBean.Data power = new PowerBean.Data(
                MonitorConfig.getInstance().getAppId(),
                PowerSessionManager.getInstance().getSessionId(),
                new PowerBean.Data.Metrics(fps, memoryMb, cpuRate, netKb[0], netKb[1]));
        // The record is stored in history before sending, so it is kept even if the upload fails.
        PowerSessionManager.getInstance().saveHistory(power);

        //发送
        ZNet.postString()
                .url(MonitorConfig.healthUrl("upload/monitor", MonitorConfig.getInstance().isDevEnvironment() ? "https://monitor-dev.example" : "https://monitor-test.example") + "/ws/post")
                .content(GsonUtils.toJson(new PowerBean(MonitorConfig.getInstance().getAppId(), "power_info", GsonUtils.toJson(power))))
                .execute(new Callback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        // Success and failure are only logged; nothing here retries the upload.
                        LogUtils.info("Lego_ZMAS_ZTest", "性能上报成功");
                    }
                    @Override
                    public void onError(Exception e) {
                        LogUtils.error("Lego_ZMAS_ZTest", "性能上报异常：" + e.getMessage());
                    }
                });
    }

    /**
     * Field initializers run before the constructor body, so this main-looper handler exists
     * before run can be called.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
