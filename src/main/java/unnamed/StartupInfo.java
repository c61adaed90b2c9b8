/*
 * Monitor event named Startup that adds the start time given to its constructor to the metrics map
 * under the key startupTime.
 */
package unnamed;

import java.util.Map;

public class StartupInfo extends MonitorEvent {

    public final long startTime;

    public StartupInfo(long startTime) {
        super(null, "Startup", "startup", null);
        this.startTime = startTime;
    }

    @Override
    public void addMetrics(Map<String, Object> metricsData) {
        metricsData.put("startupTime", startTime);
    }
}
