package unnamed;

import java.util.Map;

/**
 * What ConfigCenter tells a watcher: a namespace's new config, or why it could not be read.
 */
public interface ConfigListener {
    void onError(String message);

    void onUpdate(Map<String, Object> map);
}
