/*
 * Measures the time from this tracker's construction to the first Activity onCreate seen after
 * init registers its listener, and logs it. It reports the time through SessionManager only when
 * it is positive, within the remote maximum, and ZmasConfig.isBackgroundEnabled() is true.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 应用自身渲染耗时
 *
 */
public class RenderTimeTracker implements Initializer {
    public boolean rendered = false;
    public final long startTime;
    public RenderTimeTracker() {
        // The start time is taken in the constructor, so the measured span covers everything from
        // creating the tracker to the first onCreate.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void init() throws Throwable {
        LogUtils.log("应用渲染耗时启动...");
        AppLifecycleDispatcher.getInstance().addListener(new ActivityLifecycleListener() {
            @Override
            public void onCreate(@NonNull Activity activity, @Nullable Bundle bundle) throws Throwable {
                // The flag is set before any check, so only the first Activity is measured, even
                // when its measurement is rejected.
                if (rendered) {
                    return ;
                }
                rendered = true;
                long renderingDuration = System.currentTimeMillis() - startTime;

                LogUtils.logTagged("Lego_ZMAS_AppRenderingTime","App启动耗时：" + renderingDuration);
                long maxStartTime = RemoteConfig.getInstance().getMaxStartTime();
                LogUtils.logTagged("Lego_ZMAS_AppRenderingTime","App启动耗时配置：" + maxStartTime);
                if (renderingDuration <= 0 || renderingDuration > maxStartTime) {
                    LogUtils.logTagged("Lego_ZMAS_AppRenderingTime","App启动耗时条件校验异常");
                    return ;
                }
                // 是否开启
                if (!ZmasConfig.getInstance().isBackgroundEnabled()) {
                    return ;
                }
                // 上报
                SessionManager.getInstance().reportRenderTime(renderingDuration);
            }
        });
    }

}
