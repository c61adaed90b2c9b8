/*
 * Holds one shared scan module and broadcast receiver. init checks that the given context
 * implements the nested Callback, keeps it weakly, registers the receiver for a fixed broadcast
 * action on the application context and resets the module flags. open and close pass straight to
 * the module, and a handler message with what == 1 closes it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ScanManager implements Handler.Callback {
	public ScanModule module;
	public String charset = "UTF-8";
	public ScanReceiver receiver;
	public WeakReference<Context> contextRef;
	private Context registeredContext;

	public static ScanManager instance;

	public static ScanManager getInstance() {
		// The class lock ensures that concurrent first calls create only one instance.
		synchronized (ScanManager.class) {
			if (instance == null) {
				instance = new ScanManager();
			}
			return instance;
		}
	}

	public ScanManager() {
		this.module = new ScanModule();
		this.receiver = new ScanReceiver();
	}

	public void init(Context context) {
		init(context, "UTF-8");
	}

	public void init(Context pContext, String pCharset) {
		if (pContext == null) {
			throw new IllegalArgumentException("Context不能为空");
		}
		// The check is against the nested ScanManager.Callback interface.
		if (!(pContext instanceof Callback)) {
			throw new IllegalArgumentException("Context应该实现ScanModule.Callback");
		}

		// A weak reference, so the manager does not keep the caller's context alive.
		this.contextRef = new WeakReference<>(pContext);
		this.charset = pCharset;

		// Registered on the application context, which lives as long as this singleton; a repeated init
		// replaces the earlier registration.
		Context appContext = pContext.getApplicationContext();
		// Falls back to the given context when it has no application context.
		if (appContext == null) appContext = pContext;
		if (this.registeredContext != null) this.registeredContext.unregisterReceiver(this.receiver);
		this.registeredContext = appContext;

		// The scan module's broadcast comes from outside the app: since API 33 that must be said.
		if (android.os.Build.VERSION.SDK_INT >= 33) appContext.registerReceiver(this.receiver, new IntentFilter("urovo.rcv.message"), Context.RECEIVER_EXPORTED);
		else appContext.registerReceiver(this.receiver, new IntentFilter("urovo.rcv.message"));

		this.module.setFlags(0);
	}

	public boolean open() {
		return this.module.open();
	}

	public boolean close() {
		return this.module.close();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			this.module.close();
		}
		// Returning false lets the Handler go on to run its own handleMessage.
		return false;
	}

	public class ScanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	public interface Callback {
	}
}
