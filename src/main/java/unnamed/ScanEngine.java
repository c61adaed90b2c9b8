package unnamed;

import android.content.Context;

/**
 * The scanner ScanController made for this device model, with the device's hardware flag and the
 * application context; its calls go to that scanner.
 */
public class ScanEngine {
    public Scanner scanner;
    public boolean hardware;
    public Context context;

    public ScanEngine(Scanner scanner, boolean hardware, Context context) {
        this.scanner = scanner;
        this.hardware = hardware;
        this.context = context;
    }

    public void open() {
        scanner.open();
    }

    public void start() {
        scanner.start();
    }

    public void stop() {
        scanner.stop();
    }

    public void setListener(Scanner.Listener listener) {
        scanner.setListener(listener);
    }

    public void setCallback(TaskCallback callback) {
        scanner.setCallback(callback);
    }
}
