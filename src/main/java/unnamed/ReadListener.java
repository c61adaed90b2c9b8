package unnamed;

import java.nio.ByteBuffer;

/**
 * One port a ReadController reads, with where its bursts go: each chunk read goes to the data
 * handler, then null when the burst ends; failures go to the error listener. extra is handed back
 * with every call. PushHelper.readMessage takes one too, told through onSuccess/onFailure whether
 * the messages were marked read.
 */
public class ReadListener {
    private final SerialPort port;
    private final DataHandler dataHandler;
    private final ErrorListener errorListener;
    private final Object extra;

    public ReadListener() {
        this(null, null, null, null);
    }

    public ReadListener(SerialPort port, DataHandler dataHandler, ErrorListener errorListener, Object extra) {
        this.port = port;
        this.dataHandler = dataHandler;
        this.errorListener = errorListener;
        this.extra = extra;
    }

    public SerialPort getPort() {
        return port;
    }

    public DataHandler getDataHandler() {
        return dataHandler;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public Object getExtra() {
        return extra;
    }

    public void onSuccess() {
    }

    public void onFailure(String msg) {
    }

    public interface DataHandler {
        /**
         * @param data one chunk, or null at the end of a burst
         * @return true when the message is complete, which ends the burst
         */
        boolean onData(ReadListener listener, ByteBuffer data, Object extra);
    }

    public interface ErrorListener {
        void onError(ReadListener listener, Exception e);
    }
}
