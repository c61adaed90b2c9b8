/*
 * Bridges a handheld scanner's broadcast interface to in-app listeners. A single shared instance
 * registers one receiver for a fixed set of reply actions, reads each reply's extras and passes
 * the value on to every registered ScanListener. sendCommand sends requests the other way as
 * broadcasts through the base class's context. startScan has to run before any callback can
 * arrive, and stopScan unregisters the actions again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class PdaScanManager extends BaseScanReceiver {

	/**
	 * Created lazily by getInstance and never cleared, so it lives as long as the process.
	 */
	public static PdaScanManager instance;
	/**
	 * The copy-on-write list lets the receiver iterate over a snapshot while listeners are added
	 * or removed, without taking a lock.
	 */
	public final Collection<ScanListener> listeners = new CopyOnWriteArrayList<>();

	public static PdaScanManager getInstance() {
		// Locking on every call keeps two threads from each creating an instance.
		synchronized (PdaScanManager.class) {
			if (null == instance) {
				instance = new PdaScanManager();
			}
		}
		return instance;
	}

	/**
	 * Each call builds a fresh receiver and adds all nine reply actions again before registering
	 * them.
	 */
	public void register(Context context) {
		init(context);
		ScanActionReceiver actionReceiver = new ScanActionReceiver();
		addAction("com.android.zto.pda.action.rec.start_scan", actionReceiver);
		addAction("com.android.zto.pda.action.rec.get_sn", actionReceiver);
		addAction("com.android.zto.pda.action.rec.stop_scan", actionReceiver);
		addAction("com.android.zto.pda.action.rec.set_systime", actionReceiver);
		addAction("com.android.zto.pda.action.rec.set_scan_interval", actionReceiver);
		addAction("com.android.zto.pda.action.rec.allow_pull_statusbar", actionReceiver);
		addAction("com.android.zto.pda.action.rec.allow_click_home_key", actionReceiver);
		addAction("com.android.zto.pda.action.rec.set_scan_light", actionReceiver);
		addAction("com.android.zto.pda.action.rec.scan_output_model", actionReceiver);
		registerActions();
	}

	/**
	 * Duplicates are not filtered, so a listener added twice receives every event twice.
	 */
	public void addScanCallback(ScanListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/** Removes one registration of listener. */
	public void removeScanCallback(ScanListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Listens for the scanner's replies, scanned codes among them, until stopScan. */
	public void startScan(Context context) {
		register(context);
	}

	public void stopScan() {
		unregisterActions();
	}

	/**
	 * 发送命令
	 */
	public void sendCommand(Intent intent) {
		String cmdId = intent.getStringExtra("cmd_id");
		String action = intent.getAction();
		String log = "cmd_id:" + cmdId + "action" + action;
		// Broadcasts the caller-built intent as it is, through the base class context; register or
		// startScan should run first so that init has been given a context.
		getContext().sendBroadcast(intent);
	}

	public class ScanActionReceiver implements BaseScanReceiver.ReceiverCallback {

		public ScanActionReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A missing result extra reads as false, so a reply without one is reported as a
			// failure.
			boolean result = intent.getBooleanExtra("result", false);
			String cmdId = intent.getStringExtra("cmd_id");
			String log = "action:" + action + "cmd_id:" + cmdId + "result:" + result;

			// Each action maps to exactly one listener method, and any other action is ignored.
			// Start_scan replies carry the scanned text in code, get_sn replies carry the serial
			// in sn, and the rest report only the boolean result.
			switch (action) {
				case "com.android.zto.pda.action.rec.start_scan": {
					String code = intent.getStringExtra("code");
					String log2 = "接收扫描数据:" + code;
					for (ScanListener listener : listeners) {
						listener.onScanResult(code);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.get_sn": {
					String sn = intent.getStringExtra("sn");
					String log2 = "获取SN:" + sn;
					for (ScanListener listener : listeners) {
						listener.onSnResult(sn);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.stop_scan": {
					String log2 = "停止扫描:" + result;
					for (ScanListener listener : listeners) {
						listener.onStopScan(result);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.set_systime": {
					String log2 = "设置系统时间:" + result;
					for (ScanListener listener : listeners) {
						listener.onSetSysTime(result);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.set_scan_light": {
					String log2 = "设置扫描时是否补光:" + result;
					for (ScanListener listener : listeners) {
						listener.onSetScanLight(result);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.set_scan_interval": {
					String log2 = "设置扫描间隔:" + result;
					for (ScanListener listener : listeners) {
						listener.onSetScanInterval(result);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.allow_click_home_key": {
					String log2 = "设置禁用home键:" + result;
					for (ScanListener listener : listeners) {
						listener.onAllowClickHomeKey(result);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.allow_pull_statusbar": {
					String log2 = "设置允许下拉状态栏:" + result;
					for (ScanListener listener : listeners) {
						listener.onAllowPullStatusBar(result);
					}
				}
				break;
				case "com.android.zto.pda.action.rec.scan_output_model": {
					String log2 = "设置扫描输出模式:" + result;
					for (ScanListener listener : listeners) {
						listener.onScanOutputModel(result);
					}
				}
				break;
			}
		}
	}

}
