package unnamed;

import android.app.Application;

import com.vivo.push.PushClient;

/** vivo's channel: its regId reaches AppHolder as brand "vivo". */
public class VivoPush extends PushChannel {
    public VivoPush(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        final PushClient client = PushClient.getInstance(mApplication);
        if (!client.isSupport()) {
            LogGate.logDebug("VivoPush, init called but not supported");
            return false;
        }
        client.initialize();
        client.turnOnPush(state -> {
            LogGate.logDebug("VivoPush, turnOnPush state=" + state);
            if (state == 0) {
                AppHolder.getInstance().setPushId("vivo", client.getRegId());
            }
        });
        return true;
    }
}
