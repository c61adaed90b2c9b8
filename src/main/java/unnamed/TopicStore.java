package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The MQTT topics asked for. */
public class TopicStore {
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public void add(String topic) {
        topics.add(topic);
    }

    public boolean contains(String topic) {
        return topics.contains(topic);
    }
}
