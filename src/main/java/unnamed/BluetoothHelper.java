/*
 * Wraps the platform Bluetooth adapter in one shared instance for scanning, connecting, pairing
 * and a saved connection history. init registers the inner receivers once, for adapter state,
 * discovery, bond and ACL broadcasts. Each receiver turns its broadcast into a Device and passes
 * it through the notify methods to the single BluetoothCallback set with setCallback. Scans and
 * connects go through initAdapter first, which asks the user to enable Bluetooth and fails until
 * it is on. Connection status flows from BluetoothClient into internalListener, once
 * registerListener has run, and then on to the listener given to connect; history lives in
 * CacheStore under one key, newest first, and addToHistory keeps one entry per address.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivitro.framework.balance.device.data.Device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备帮助类
 */

public class BluetoothHelper extends BroadcastDispatcher {

    /**
     * Created eagerly when the class loads; getInstance returns this same object, so every field
     * below is state shared by all callers.
     */
    public static BluetoothHelper instance = new BluetoothHelper();

    public static BluetoothHelper getInstance() {
        return instance;
    }

    /**
     * Obtained lazily by initAdapter and reused afterwards; stays null until the first scan or
     * connect.
     */
    public BluetoothAdapter adapter;
    /**
     * Result of the last initAdapter call made by startScan, which also returns it.
     */
    public boolean adapterReady;
    /**
     * Application context stored by init and passed to BluetoothUtils.isSupported by the scan and
     * connect paths; it is null until init runs.
     */
    public Context context;

    /**
     * Set only after every registration step finishes; if any step throws, it stays false and the
     * next init call repeats the registration.
     */
    public boolean receiverRegistered;
    public String pin;

    /**
     * Addresses already reported in the current discovery run; notifyFoundStart clears it, so each
     * address reaches onFound at most once per scan.
     */
    public Set<String> foundAddresses = new HashSet<>();

    /**
     * Set by connectBle on both its supported and unsupported paths; connectClassic never updates
     * it.
     */
    public Device currentDevice;
    public ConnectionListener connectionListener;

    /**
     * Receives scan, bond, ACL and adapter events through the notify methods; while it is null
     * those events are dropped.
     */
    public BluetoothCallback callback;

    /**
     * Sits between BluetoothClient and connectionListener. Status 0 also saves balance devices to
     * history before forwarding, statuses 1 and 2 are forwarded unchanged, and any other status is
     * ignored.
     */
    public ConnectionListener internalListener = new ConnectionListener() {

        @Override
        public void onConnectionChange(Device device, int status) {
            switch (status) {
                case 0:
                    if (device.isBalance()) {
                        addToHistory(device);
                    }
                    if (connectionListener != null) {
                        connectionListener.onConnectionChange(device, 0);
                    }
                    break;

                case 1:
                    if (connectionListener != null) {
                        connectionListener.onConnectionChange(device, 1);
                    }
                    break;

                case 2:
                    if (connectionListener != null) {
                        connectionListener.onConnectionChange(device, 2);
                    }
                    break;
            }
        }

        @Override
        public void onWeightChange(Device device, double weight) {
            if (connectionListener != null) {
                connectionListener.onWeightChange(device, weight);
            }
        }

        // Readings arriving through onWeight and onScale are dropped here; only onWeightChange is
        // forwarded.
        @Override
        public void onWeight(Device device, int dataType, float weight, int unit) {
        }

        @Override
        public void onScale(Device device, int stableState, float aw, float tw, float baw) {
        }
    };

    /**
     * Stores the application context, registers all receivers with the dispatcher and sets up the
     * reader when Bluetooth is supported; any exception is printed and swallowed.
     */
    public void init(Context context) {
        try {
            this.context = context.getApplicationContext();

            if (receiverRegistered == false) {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED, new AdapterStateReceiver());

                // A single DiscoveryReceiver instance handles all three discovery actions and
                // branches on the intent action.
                DiscoveryReceiver discoveryReceiver = new DiscoveryReceiver();
                addAction(BluetoothDevice.ACTION_FOUND, discoveryReceiver);
                addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED, discoveryReceiver);
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, discoveryReceiver);

                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED, new BondReceiver());

                // A single AclReceiver handles both the connect and disconnect ACL actions.
                AclReceiver aclReceiver = new AclReceiver();
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED, aclReceiver);
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED, aclReceiver);

                BluetoothHelper.this.registerReceivers(context.getApplicationContext());
                if (BluetoothUtils.isSupported(context)) {
                    initReader(context.getApplicationContext());
                }
                receiverRegistered = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void initReader(Context context) {
        ReaderManager.getInstance().init(context);
    }

    /**
     * internalListener gets BluetoothClient events only after this call; connect does not make it.
     */
    public void registerListener() {
        BluetoothClient.getInstance().register(internalListener);
    }

    public void setCallback(BluetoothCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Scan
     */
    public boolean startScan(Activity activity) {
        // Returns false when there is no adapter or it is off, in which case an enable request has
        // been shown. Otherwise it restarts discovery and starts the reader with the current
        // callback. If something throws after initAdapter, the error is printed and adapterReady
        // is still returned.
        try {
            adapterReady = initAdapter(activity);
            if (!adapterReady) {
                return false;
            }
            // Cancelling first makes a repeated call start a fresh discovery instead of leaving
            // the running one in place.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
            if (BluetoothUtils.isSupported(activity)) {
                ReaderManager.getInstance().init(activity.getApplicationContext());
                ReaderManager.getInstance().setListener(callback);
                ReaderManager.getInstance().startReading();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adapterReady;
    }

    /**
     * Returns the adapter's cancelDiscovery result. It returns false when no discovery was
     * running, when the adapter was never obtained, or when something threw.
     */
    public boolean stopScan() {
        try {
            if (BluetoothUtils.isSupported(context)) {
                ReaderManager.getInstance().stopReading();
            }
            if (adapter != null && adapter.isDiscovering()) {
                return adapter.cancelDiscovery();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Connection
     */
    public void connect(Activity activity, Device device, ConnectionListener listener) {
        // When the adapter is missing or off, nothing happens and the previous listener is kept.
        // BLE devices connect through the reader, all others through BluetoothClient.
        try {
            if (initAdapter(activity)) {
                this.connectionListener = listener;
                if (device.isBLE()) {
                    connectBle(device);
                } else {
                    connectClassic(device);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When Bluetooth is supported, stops the client scan, reports status 2 for the previous
     * currentDevice, saves the new device to history and hands it and the listener to the reader.
     * When it is not supported, reports status 1 for the new device. In both cases the new device
     * becomes currentDevice.
     */
    public final void connectBle(Device device) {
        if (BluetoothUtils.isSupported(context)) {
            BluetoothClient.getInstance().stopScan();
            if (this.connectionListener != null) {
                if (currentDevice != null) {
                    this.connectionListener.onConnectionChange(currentDevice, 2);
                }
            }
            // BLE devices are added to history here, at connect time, and do not wait for a status
            // 0 event.
            addToHistory(device);
            ReaderManager.getInstance().startReading();
            ReaderManager.getInstance().connect(device);
            ReaderManager.getInstance().setReadDataListener(this.connectionListener);
        } else {
            if (this.connectionListener != null) {
                this.connectionListener.onConnectionChange(device, 1);
            }
        }
        currentDevice = device;
    }

    /**
     * Closes any reader connection first, then asks BluetoothClient to connect by address;
     * currentDevice is left unchanged.
     */
    public final void connectClassic(Device device) {
        if (BluetoothUtils.isSupported(context)) {
            ReaderManager.getInstance().disconnect();
        }
        BluetoothClient.getInstance().connect(device.getAddress(), 1);
    }

    /**
     * Stops the client scan and closes the reader connection; currentDevice and connectionListener
     * are left set, and errors are printed and swallowed.
     */
    public void disconnect() {
        try {
            BluetoothClient.getInstance().stopScan();
            if (BluetoothUtils.isSupported(context)) {
                ReaderManager.getInstance().disconnect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearConnectionListener() {
        connectionListener = null;
    }

    /**
     * Pair
     */
    public void pair(Device device) {
        // Stores a fixed PIN, sets it on the platform device and then requests bonding; the
        // outcome comes back through BondReceiver.
        pin = "1234";
        BluetoothUtils.setPin(device.getDevice(), pin);
        BluetoothUtils.createBond(device.getDevice());
    }

    public final void notifyConnectState(Device device, boolean connected) {
        if (callback != null) {
            callback.onBluetoothConnectStateChange(device, connected);
        }
    }

    /**
     * For example, two ACTION_FOUND broadcasts for the same address in one scan produce a single
     * onFound. The address is recorded even when callback is null, so a callback set later in the
     * same scan never hears about that device.
     */
    public final void notifyFound(Device device) {
        if (!foundAddresses.contains(device.getAddress())) {
            foundAddresses.add(device.getAddress());
            if (callback != null) {
                callback.onFound(device);
            }
        }
    }

    public final void notifyFoundEnd() {
        if (callback != null) {
            callback.onFoundEnd();
        }
    }

    /**
     * Clearing here limits deduplication to a single discovery run.
     */
    public final void notifyFoundStart() {
        foundAddresses.clear();
        if (callback != null) {
            callback.onFoundStart();
        }
    }

    public final void notifyAdapterState(boolean on) {
        if (callback != null) {
            callback.onBluetoothStateChange(on);
        }
    }

    public final void notifyBondState(Device device, boolean bonded) {
        if (callback != null) {
            callback.onBondState(device, bonded);
        }
    }

    /**
     * History
     */
    public List<Device> getHistory() {
        // Reads the saved list under a fixed key and substitutes an empty list when nothing is
        // stored, so callers never receive null.
        List<Device> devices = CacheStore.getInstance().get("BLUETOOTH_DEVICE_CONNECT_HISTORY_DATA", Device.class);
        if (devices == null) {
            devices = new ArrayList<>();
        }
        return devices;
    }

    /**
     * Removes every entry with the same address, then inserts the device at index 0 and saves the
     * list. For example, history [A, B] plus B gives [B, A]. Always returns true.
     */
    public boolean addToHistory(Device device) {
        List<Device> devices = getHistory();
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getAddress(), device.getAddress())) {
                iterator.remove();
            }
        }
        devices.add(0, device);
        CacheStore.getInstance().put("BLUETOOTH_DEVICE_CONNECT_HISTORY_DATA", devices);
        return true;
    }

    /**
     * A match is either the same object or an entry with equal address and name. Only the first
     * match is removed before saving; returns false when nothing matched.
     */
    public boolean removeFromHistory(Device device) {
        List<Device> devices = getHistory();
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            Device item = iterator.next();
            boolean equals = false;
            if (item == device) {
                equals = true;
            } else if (TextUtils.equals(item.getAddress(), device.getAddress()) && TextUtils.equals(item.getName(), device.getName())) {
                equals = true;
            }
            if (equals) {
                // Returning right after the remove means the iterator is never advanced on the
                // changed list.
                devices.remove(item);
                CacheStore.getInstance().put("BLUETOOTH_DEVICE_CONNECT_HISTORY_DATA", devices);
                return true;
            }
        }
        return false;
    }

    /**
     * Bluetooth
     */
    public boolean initAdapter(Activity activity) {
        // Looks up the default adapter only once. Returns false when the device has no Bluetooth,
        // or when it is off, in which case ensureEnabled has already asked the user.
        if (adapter != null) {
            if (!ensureEnabled(activity)) {
                return false;
            }
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return false;
            }
            if (!ensureEnabled(activity)) {
                return false;
            }
        }
        return true;
    }

    public void release() {
        BluetoothClient.getInstance().release();
    }

    /**
     * When the adapter is null or disabled, launches the system enable request with request code
     * 200 and returns false at once. The user's answer arrives later in the activity's result, so
     * this call does not wait for it.
     */
    public boolean ensureEnabled(Activity activity) {
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                200);
        return false;
    }

    public class AdapterStateReceiver implements BroadcastDispatcher.ActionListener {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of 0 matches neither case, so a missing extra and the transitional
            // turning-on and turning-off states are ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    notifyAdapterState(false);
                    break;

                case BluetoothAdapter.STATE_ON:
                    notifyAdapterState(true);
                    break;
            }
        }
    }

    public class BondReceiver implements BroadcastDispatcher.ActionListener {

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only final bond states are forwarded and BOND_BONDING is dropped; a missing extra
            // defaults to BOND_NONE and is reported as not bonded.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            switch (bondState) {
                case BluetoothDevice.BOND_BONDED:
                    notifyBondState(BluetoothUtils.toDevice(device), true);
                    break;
                case BluetoothDevice.BOND_NONE:
                    notifyBondState(BluetoothUtils.toDevice(device), false);
                    break;
            }
        }
    }

    public class AclReceiver implements BroadcastDispatcher.ActionListener {

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    notifyConnectState(BluetoothUtils.toDevice(device), true);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    notifyConnectState(BluetoothUtils.toDevice(device), false);
                    break;
            }
        }
    }

    public class DiscoveryReceiver implements BroadcastDispatcher.ActionListener {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String str = device.getName() + "|" + device.getAddress();
                // Devices without a usable name are never reported, even though the broadcast
                // arrived.
                if (!BluetoothUtils.isNameBlank(device.getName())) {
                    notifyFound(BluetoothUtils.toDevice(device));
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                notifyFoundStart();
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                notifyFoundEnd();
            }
        }
    }

    // 扫描过程中返回的设备信息
    public interface BluetoothCallback {
        void onFound(Device device);

        // 扫描开始
        void onFoundStart();

        // 扫描结束
        void onFoundEnd();

        // 配对状态变化
        void onBondState(Device device, boolean on);

        /**
         * Fired by AclReceiver for ACL link connect and disconnect broadcasts.
         */
        void onBluetoothConnectStateChange(Device device, boolean on);

        /**
         * Fired only for the fully on and fully off adapter states.
         */
        void onBluetoothStateChange(boolean on);
    }
}
