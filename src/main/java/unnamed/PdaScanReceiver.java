package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Hears the codes that a PDA scanning in its maker's own way broadcasts: the Urovo scan module's
 * "urovo.rcv.message" (the action ScanManager's receiver is registered on), its code in the
 * "barocode" bytes, "length" of them. One callback at a time, until unregister. On a Urovo (by
 * the build's model) registering opens the scan module through ScanManager, unregistering closes it.
 */
public class PdaScanReceiver {
	public static final String ACTION = "urovo.rcv.message";

	private static PdaScanReceiver instance;
	private BroadcastReceiver receiver;

	public static synchronized PdaScanReceiver getInstance() {
		if (instance == null) instance = new PdaScanReceiver();
		return instance;
	}

	public void register(Context context, final PdaScanResult.Callback callback) {
		unregister(context);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				byte[] code = intent.getByteArrayExtra("barocode");
				callback.onSuccess(code == null ? null
						: new String(code, 0, Math.min(intent.getIntExtra("length", code.length), code.length), Encodings.CHARSET));
			}
		};
		IntentFilter filter = new IntentFilter(ACTION);
		Context app = context.getApplicationContext();
		if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		else app.registerReceiver(receiver, filter);
		if (DeviceTypeMap.getDeviceModel() == DeviceModel.UROVO) ScanManager.getInstance().open();
	}

	public void unregister(Context context) {
		if (receiver == null) return;
		context.getApplicationContext().unregisterReceiver(receiver);
		receiver = null;
		if (DeviceTypeMap.getDeviceModel() == DeviceModel.UROVO) ScanManager.getInstance().close();
	}
}
