package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stands for a device's serial port (its library is not served): as on Linux, the port is a device
 * file (e.g. /dev/ttyS1) read as a stream; what has arrived and not yet been read is available.
 */
public class SerialPort {
    private final File device;
    private FileInputStream input;

    public SerialPort(File device) {
        this.device = device;
    }

    public boolean isOpen() {
        return input != null;
    }

    public void open() throws SerialException {
        try {
            input = new FileInputStream(device);
        } catch (IOException e) {
            throw new SerialException("cannot open " + device, e);
        }
    }

    public int available() throws IOException {
        return input.available();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return input.read(buffer, offset, length);
    }

    public void close() throws SerialException {
        try {
            if (input != null) input.close();
        } catch (IOException e) {
            throw new SerialException("cannot close " + device, e);
        } finally {
            input = null;
        }
    }
}
