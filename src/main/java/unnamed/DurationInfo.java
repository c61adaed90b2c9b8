/*
 * An event named "Duration" that carries a single duration value and writes it into a map under
 * the key durationTime.
 */
package unnamed;

import java.util.Map;

public class DurationInfo extends BaseEvent {
    public final long durationTime;
    public DurationInfo(long durationTime) {
        super(null, "Duration", "duration", null);
        this.durationTime = durationTime;
    }
    @Override
    public void addToMap(Map<String, Object> map) {
        map.put("durationTime", durationTime);
    }
}
