/*
 * Reports the device-wide transmit and receive traffic, in KB, since the last call to
 * getTrafficDeltaKb, based on TrafficStats totals. The result is {tx, rx}.
 */
package unnamed;

import android.net.TrafficStats;

public class TrafficMonitor {
    public static TrafficMonitor INSTANCE=new TrafficMonitor();
    public long lastRxKb;
    public long lastTxKb;

    public static TrafficMonitor getInstance(){
        return INSTANCE;
    }

    public long[] getTrafficDeltaKb() {
        // An UNSUPPORTED total counts as 0.
        long currentTxKb = TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalTxBytes() / 1024 ;
        long currentRxKb = TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes() / 1024;
        long txDeltaKb = 0;
        long rxDeltaKb = 0;
        // The first call only records a baseline and returns 0, and a negative difference also
        // gives 0. For example, a last value of 1000 and a current value of 1250 give 250.
        if (lastTxKb > 0) {
            long d = currentTxKb - lastTxKb;
            if (d > 0) txDeltaKb = d;
        }
        lastTxKb = currentTxKb;
        if (lastRxKb > 0) {
            long d = currentRxKb - lastRxKb;
            if (d > 0) rxDeltaKb = d;
        }
        lastRxKb = currentRxKb;
        return new long[] { txDeltaKb, rxDeltaKb };
    }
}
