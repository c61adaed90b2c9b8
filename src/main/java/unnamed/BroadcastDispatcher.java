/*
 * Routes Android broadcasts to per-action listeners through one shared receiver. addAction records
 * each action's listener in a map and adds the action to a lazily created IntentFilter,
 * registerReceivers registers the receiver with that filter and the optional handler, and
 * onReceive looks up the incoming action and calls its listener. Actions must be added before
 * registering, because the filter is read only at registration.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public abstract class BroadcastDispatcher {

    public IntentFilter filter;

    public Map<String, ActionListener> receivers;

    /**
     * Passed to registerReceiver as the scheduler; when null, onReceive runs on the main thread.
     */
    public Handler handler;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An action with no listener in the map is dropped silently.
            ActionListener listener = receivers.get(action);
            if (listener != null) {
                listener.onReceive(context, intent);
            }
        }
    };

    public BroadcastDispatcher() {

    }

    /**
     * Adding an action that is already present replaces its listener. Call this before registerReceivers
     * so the action is in the filter.
     */
    public void addAction(String action, ActionListener listener) {
        if (filter == null) {
            filter = new IntentFilter();
        }

        if (receivers == null) {
            receivers = new HashMap<>();
        }

        receivers.put(action, listener);
        filter.addAction(action);
    }

    public void registerReceivers(final Context context) {
        // A null context makes registration a silent no-op.
        if (context == null) {
            return;
        }

        context.registerReceiver(receiver, filter, null, handler);
    }

    /**
     * Returns the live map itself, which is null until addAction is first called.
     */
    public static Map getReceivers(BroadcastDispatcher broadcastDispatcher) {
        return broadcastDispatcher.receivers;
    }

    public interface ActionListener {
        void onReceive(Context context, Intent intent);
    }

}
