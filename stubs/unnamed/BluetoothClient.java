package unnamed;

/**
 * Stand-in for the Bluetooth scale SDK's classic-Bluetooth client (not served by any registry):
 * a scale is a device that is not rebuilt. It keeps the listener and the address asked for and
 * opens no connection.
 */
public class BluetoothClient {
    private static final BluetoothClient INSTANCE = new BluetoothClient();
    private ConnectionListener listener;
    private String address;

    public static BluetoothClient getInstance() {
        return INSTANCE;
    }

    public void register(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(String address, int type) {
        this.address = address;
    }

    public void stopScan() {
    }

    public void release() {
        listener = null;
        address = null;
    }
}
