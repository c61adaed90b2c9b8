package unnamed;

import java.io.IOException;

/** Stands for the serial port library's error (not served): the port could not be opened or closed. */
public class SerialException extends IOException {
    public SerialException(String message, Throwable cause) {
        super(message, cause);
    }
}
