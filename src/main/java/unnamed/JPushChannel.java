package unnamed;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/** JPush as the default channel: its registration id reaches AppHolder through JGPushReceiver. */
public class JPushChannel extends PushChannel {
    public JPushChannel(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        JPushInterface.setDebugMode(mIsDebug);
        JPushInterface.init(mApplication);
        return true;
    }
}
