/*
 * Measures elapsed time in microseconds from System.nanoTime; a start time of zero marks the timer
 * as stopped, and stop resets it to zero.
 */
package unnamed;

public class MicroTimer {
    public long startTimeNanos = 0L;

    public long elapsedMicros() {
        return (System.nanoTime() - startTimeNanos) / 1000L;
    }

    public boolean isRunning() {
        return (startTimeNanos != 0L);
    }

    public void start() {
        startTimeNanos = System.nanoTime();
    }

    public long stop() {
        long elapsed = (System.nanoTime() - startTimeNanos) / 1000L;
        startTimeNanos = 0L;
        return elapsed;
    }
}
