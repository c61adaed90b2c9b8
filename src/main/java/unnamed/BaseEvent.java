package unnamed;

import java.util.Map;

/**
 * A MonitorEvent whose values are added by addToMap.
 */
public abstract class BaseEvent extends MonitorEvent {
    public BaseEvent(String moduleId, String name, String type, Map<String, Object> extras) {
        super(moduleId, name, type, extras);
    }

    public abstract void addToMap(Map<String, Object> map);

    @Override
    public void addMetrics(Map<String, Object> metricsData) {
        addToMap(metricsData);
    }
}
