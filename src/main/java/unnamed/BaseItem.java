package unnamed;

import java.util.Map;

/**
 * A MonitorEvent whose values are added by fillExtras.
 */
public abstract class BaseItem extends MonitorEvent {
    public BaseItem(String moduleId, String name, String type, Map<String, Object> extras) {
        super(moduleId, name, type, extras);
    }

    public abstract void fillExtras(Map<String, Object> extras);

    @Override
    public void addMetrics(Map<String, Object> metricsData) {
        fillExtras(metricsData);
    }
}
