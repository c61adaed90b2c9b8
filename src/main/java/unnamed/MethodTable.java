package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Lookup of method entries keyed by name together with parameter classes.
 */
public final class MethodTable implements Iterable<MethodEntry> {
    /**
     * May be null; readers copy it to a local once before checking it.
     */
    public Map<MethodKey, MethodEntry> entries;

    public MethodTable() {
    }

    /**
     * Returns null both when no map is set and when no entry matches.
     */
    public MethodEntry findMethod(String key, Class<?>[] paramClasses) {
        Map<MethodKey, MethodEntry> m = this.entries;
        if (m == null) {
            return null;
        }
        return m.get(new MethodKey(key, paramClasses));
    }

    /**
     * A null map iterates as empty rather than failing.
     */
    @Override
    public Iterator<MethodEntry> iterator() {
        Map<MethodKey, MethodEntry> m = this.entries;
        if (m == null) {
            return Collections.emptyIterator();
        }
        return m.values().iterator();
    }

    public MethodTable(Map<MethodKey, MethodEntry> m) {
        this.entries = m;
    }
}
