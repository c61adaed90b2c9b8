package unnamed;

/** Reads serial ports for its listeners until stopped (SerialReader). */
public interface ReadController {
    void addListener(ReadListener readListener);

    void startReading();

    void stop();
}
