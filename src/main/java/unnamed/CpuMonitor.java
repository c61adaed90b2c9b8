package unnamed;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The app's CPU use in percent of all cores since the previous call, from /proc/self/stat (user and
 * system time in clock ticks of 10 ms); 0 on the first call or when the file can't be read.
 */
public class CpuMonitor {
    private static final CpuMonitor INSTANCE = new CpuMonitor();
    private long lastTicks = -1;
    private long lastMillis;

    public static CpuMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized float getCpuRate() {
        long ticks;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            // fields after the command name in parentheses: state is field 3, utime 14, stime 15
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            LogUtils.error("Lego_ZMAS_ZTest", "cpu read error: " + e.getMessage());
            return 0;
        }
        long now = SystemClock.elapsedRealtime();
        float rate = 0;
        if (lastTicks >= 0 && now > lastMillis) {
            rate = (ticks - lastTicks) * 10f * 100f / (now - lastMillis) / Runtime.getRuntime().availableProcessors();
        }
        lastTicks = ticks;
        lastMillis = now;
        return rate;
    }
}
