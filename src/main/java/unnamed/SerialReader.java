/*
 * Polls the serial ports of registered listeners on one background thread and passes the received
 * bytes to each listener's data handler. Each pass copies the listener list, then opens each
 * listener's port if it is closed. While the global flag is set and data is waiting, it reads in
 * bursts until 100 ms pass with no new data or the handler reports completion. Each burst ends by
 * calling the handler with a null buffer. Errors go to the listener's error listener, followed by
 * a 50 ms pause. stop ends the loop after the current pass.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SerialReader implements ReadController {

    /**
     * Caps each single read at 1024 bytes.
     */
    public byte[] buffer = new byte[1024];
    public int bytesRead = 0;
    /**
     * Has the same capacity as buffer, so one read always fits.
     */
    public ByteBuffer byteBuffer = ByteBuffer.allocate(buffer.length);
    /**
     * The port of the listener currently being served, overwritten for each listener in turn.
     */
    public SerialPort port = null;
    public boolean logEnabled = true;
    /**
     * Guarded by its own monitor. The reader thread iterates a copy, so adding a listener never
     * disturbs a pass in progress.
     */
    public ArrayList<ReadListener> listeners = new ArrayList<>();
    public Thread thread = null;

    /**
     * Volatile, so stop called from another thread is seen by the loop condition.
     */
    public volatile boolean running;

    @Override
    public void addListener(ReadListener readListener) {
        synchronized (listeners) {
            listeners.add(readListener);
        }
    }

    @Override
    public void startReading() {
        startThread();
    }

    /**
     * Synchronized with the exit block of the thread. A start either finds the old thread, which
     * then restarts itself because running is true, or finds null and creates a new one.
     */
    public synchronized void startThread() {
        running = true;
        // Only one reader thread exists. Calling this again while it runs only sets running.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long maxTimecost = 0;
                    while (running) {
                        ArrayList<ReadListener> snapshot;
                        synchronized (listeners) {
                            snapshot = new ArrayList<>(listeners);
                        }
                        for (ReadListener listener : snapshot) {
                            port = listener.getPort();
                            try {
                                if (!port.isOpen()) {
                                    port.open();
                                }
                                if (port.available() > 0 && GlobalFlags.enabled) {
                                    int c = 0;
                                    int ec = 0;
                                    int loopTimes = 0;
                                    long now = System.currentTimeMillis();
                                    long startTime = now;
                                    // keep reading until no data has arrived for 100ms
                                    while (100 > System.currentTimeMillis() - now) {
                                        // loopTimes counts every iteration, including idle waits.
                                        // ec counts only the reads that returned data.
                                        loopTimes++;
                                        int l = port.available();
                                        int maxBuffLength = buffer.length;
                                        // Clamps the read to the buffer size. For example, with
                                        // 1500 bytes waiting, 1024 are read now and the rest on
                                        // the next iteration.
                                        l = l > maxBuffLength ? maxBuffLength : l;
                                        if (l <= 0) {
                                            // now is not advanced here, so the 100 ms timeout
                                            // counts from the last read.
                                            Thread.sleep(2);
                                            continue;
                                        }
                                        // bytesRead, not l, is used afterwards, because a read may
                                        // return fewer bytes than requested.
                                        bytesRead = port.read(buffer, 0, l);
                                        c += bytesRead;
                                        ec++;
                                        // Each read restarts the 100 ms idle window.
                                        now = System.currentTimeMillis();
                                        if (logEnabled) {
                                            StringBuilder sb = new StringBuilder()
                                                    .append(System.currentTimeMillis()).append("[").append(ec).append("/").append(loopTimes).append("]").append("read bufflength:").append(bytesRead)
                                                    .append("[").append(new String(buffer, 0, bytesRead)).append("]");
                                            sb.toString();
                                        }
                                        // clear, put and flip leave the buffer at position 0 with
                                        // its limit at bytesRead, ready for the handler to read.
                                        byteBuffer.clear();
                                        byteBuffer.put(buffer, 0, bytesRead);
                                        byteBuffer.flip();
                                        // Returning true marks the data as complete and ends the
                                        // burst early.
                                        boolean completed = listener.getDataHandler().onData(listener, byteBuffer, listener.getExtra());
                                        if (completed) {
                                            // ends the read loop on the next check
                                            now = System.currentTimeMillis() - 100;
                                        }
                                    }
                                    // The measured time includes the trailing 100 ms idle wait.
                                    long timecost = System.currentTimeMillis() - startTime;
                                    if (timecost > maxTimecost) {
                                        maxTimecost = timecost;
                                    }
                                    if (logEnabled) {
                                        String string = "read end. data length:" + c + ", time cost:" + timecost + "ms including timeout:100. " + ec + "/" + loopTimes + ". max time cost:" + maxTimecost;
                                    }
                                    // The null buffer marks the end of a burst. It is sent whether
                                    // the burst ended by timeout or by completion.
                                    listener.getDataHandler().onData(listener, null, listener.getExtra());
                                } else {
                                    // With no data waiting or the global flag cleared, this
                                    // listener is skipped after a 50 ms pause.
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException ignored) {
                                    }
                                }
                            } catch (SerialException se) {
                                String str = "listen fae:" + se.getMessage();
                                // The port stays open after a SerialException. It is only
                                // reported.
                                listener.getErrorListener().onError(listener, se);
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException ignored) {
                                }
                            } catch (IOException ioe) {
                                String str = "listen ioe:" + ioe.getMessage();
                                try {
                                    // An IOException closes the port, so the next pass reopens it.
                                    // A failure while closing is ignored.
                                    port.close();
                                } catch (SerialException ignored) {
                                }
                                listener.getErrorListener().onError(listener, ioe);
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException ignored) {
                                }
                            } catch (Exception ae) {
                                String str = "listen e:" + ae.getMessage();
                                listener.getErrorListener().onError(listener, ae);
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException ignored) {
                                }
                            }
                        }
                    }
                    synchronized (SerialReader.this) {
                        // Cleared under the same lock as startThread, so a concurrent start sees
                        // either this thread or null.
                        thread = null;
                        if (running) {
                            // If start was called again while this thread was exiting, a
                            // replacement thread is created from here. The nested synchronized
                            // call re-enters the same monitor.
                            startThread();
                        }
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void stop() {
        // Only clears the flag. The thread finishes its current pass, including any burst in
        // progress, before exiting.
        running = false;
    }

}
