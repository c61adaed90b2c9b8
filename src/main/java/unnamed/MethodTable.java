/*
 * Finds Jackson annotated methods by name and parameter classes, and iterates over them, backed by
 * a map that may be null. A null map behaves as an empty table for both lookup and iteration.
 */
package unnamed;

import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.introspect.MemberKey;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class MethodTable implements Iterable<AnnotatedMethod> {
    public Map<MemberKey, AnnotatedMethod> entries;

    public MethodTable() {
    }

    public AnnotatedMethod findMethod(String key, Class<?>[] paramClasses) {
        // Reads the field once into a local, so the null check and the lookup see the same map.
        Map<MemberKey, AnnotatedMethod> m = this.entries;
        if (m == null) {
            return null;
        }
        // MemberKey pairs the name with the parameter types, so overloads that share a name stay
        // separate entries.
        return m.get(new MemberKey(key, paramClasses));
    }

    @Override
    public Iterator<AnnotatedMethod> iterator() {
        Map<MemberKey, AnnotatedMethod> m = this.entries;
        if (m == null) {
            return Collections.emptyIterator();
        }
        return m.values().iterator();
    }

    public MethodTable(Map<MemberKey, AnnotatedMethod> m) {
        this.entries = m;
    }
}
