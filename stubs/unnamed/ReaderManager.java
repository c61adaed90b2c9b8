package unnamed;

import android.content.Context;

import com.brivitro.framework.balance.device.data.Device;

/**
 * Stand-in for the Bluetooth scale SDK's reader (not served by any registry): a scale is a device
 * that is not rebuilt. It keeps what BluetoothHelper hands it (context, listeners, the device to
 * read) and reads nothing, so no weight ever arrives.
 */
public class ReaderManager {
    private static final ReaderManager INSTANCE = new ReaderManager();
    private Context context;
    private BluetoothHelper.BluetoothCallback listener;
    private ConnectionListener readDataListener;
    private Device device;
    private boolean reading;

    public static ReaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setListener(BluetoothHelper.BluetoothCallback listener) {
        this.listener = listener;
    }

    public void setReadDataListener(ConnectionListener listener) {
        readDataListener = listener;
    }

    public void startReading() {
        reading = true;
    }

    public void stopReading() {
        reading = false;
    }

    public void connect(Device device) {
        this.device = device;
    }

    public void disconnect() {
        device = null;
    }
}
