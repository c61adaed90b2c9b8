package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One broadcast receiver for a set of actions, each served by its own callback: init, then
 * addAction for each, then registerActions. The scanner's firmware sends these from outside the
 * app, so the receiver is exported.
 */
public class BaseScanReceiver {
	private final Map<String, ReceiverCallback> callbacks = new LinkedHashMap<>();
	private Context context;
	private BroadcastReceiver receiver;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public void addAction(String action, ReceiverCallback callback) {
		callbacks.put(action, callback);
	}

	/** Registers the actions added so far, in place of an earlier registration. */
	public void registerActions() {
		unregisterActions();
		IntentFilter filter = new IntentFilter();
		for (String action : callbacks.keySet()) filter.addAction(action);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ReceiverCallback callback = callbacks.get(intent.getAction());
				if (callback != null) callback.onReceive(context, intent);
			}
		};
		if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		else context.registerReceiver(receiver, filter);
	}

	public void unregisterActions() {
		if (receiver == null) return;
		context.unregisterReceiver(receiver);
		receiver = null;
	}

	public interface ReceiverCallback {
		void onReceive(Context context, Intent intent);
	}
}
