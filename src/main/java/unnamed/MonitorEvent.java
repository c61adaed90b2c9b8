package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event for EventUploader: its module, name and type, the time it happened, any
 * extras, and the values the event adds itself.
 */
public abstract class MonitorEvent {
    public final String moduleId;
    public final String name;
    public final String type;
    public final Map<String, Object> extras;
    public final long time = System.currentTimeMillis();

    public MonitorEvent(String moduleId, String name, String type, Map<String, Object> extras) {
        this.moduleId = moduleId;
        this.name = name;
        this.type = type;
        this.extras = extras;
    }

    public abstract void addMetrics(Map<String, Object> metricsData);

    /** The event as EventUploader sends it. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", ZmasConfig.getInstance().getAppId());
        map.put("moduleId", moduleId);
        map.put("name", name);
        map.put("type", type);
        map.put("time", time);
        if (extras != null) map.putAll(extras);
        addMetrics(map);
        return map;
    }
}
