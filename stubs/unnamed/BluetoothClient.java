package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.brivitro.framework.balance.device.data.Device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Bluetooth scale SDK's classic-Bluetooth client (not served by any registry).
 * connect opens the scale's serial port (RFCOMM, SPP) and tells the registered listener 0
 * (connected) or 1 (failed); then each line the scale sends (ASCII, e.g. "ST,GS,+  1.250kg") is
 * read from the socket and its number handed on as a weight; the end of the stream is 2 (lost).
 */
public class BluetoothClient {
    private static final BluetoothClient INSTANCE = new BluetoothClient();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Pattern NUMBER = Pattern.compile("(-?)\\s*(\\d+(?:\\.\\d+)?)");
    private ConnectionListener listener;
    private String address;
    private BluetoothSocket socket;

    public static BluetoothClient getInstance() {
        return INSTANCE;
    }

    public void register(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect(String address, int type) {
        this.address = address;
        Device device = BluetoothUtils.toDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        Thread reader = new Thread(() -> read(device), "scale-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Device device) {
        BluetoothSocket opened;
        try {
            opened = device.getDevice().createRfcommSocketToServiceRecord(SPP_UUID);
            opened.connect();
            socket = opened;
        } catch (Exception e) {
            tell(device, 1);
            return;
        }
        tell(device, 0);
        try {
            BufferedReader lines = new BufferedReader(new InputStreamReader(opened.getInputStream(), StandardCharsets.US_ASCII));
            String line;
            while ((line = lines.readLine()) != null) {
                Matcher m = NUMBER.matcher(line);
                ConnectionListener l = listener;
                if (m.find() && l != null) l.onWeightChange(device, Double.parseDouble(m.group(1) + m.group(2)));
            }
        } catch (Exception ignored) {
        }
        if (socket == opened) tell(device, 2);
    }

    private void tell(Device device, int status) {
        ConnectionListener l = listener;
        if (l != null) l.onConnectionChange(device, status);
    }

    public void stopScan() {
    }

    public void release() {
        listener = null;
        address = null;
        BluetoothSocket open = socket;
        socket = null;
        if (open != null) {
            try {
                open.close();
            } catch (Exception ignored) {
            }
        }
    }
}
