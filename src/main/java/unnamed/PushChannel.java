package unnamed;

import android.app.Application;

import com.brivitro.framework.push.PushNotificationMessage;

/**
 * One push channel (a phone maker's, JPush or MQTT): init starts it and returns whether it could;
 * the id it gets reaches AppHolder.
 */
public abstract class PushChannel {
    protected final Application mApplication;
    protected final boolean mIsDebug;

    public PushChannel(Application application, boolean isDebug) {
        mApplication = application;
        mIsDebug = isDebug;
    }

    public abstract boolean init();

    public void setAlias(String alias, PushNotificationMessage pushMessage) {
    }
}
