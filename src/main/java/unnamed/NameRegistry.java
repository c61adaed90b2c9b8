package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects names and entries; entries are looked up by normalized name.
 *
 */
public class NameRegistry implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public List names = new LinkedList();
    public List entries = new ArrayList();
    
    public void addName(String name){
        names.add(name);
    }
    
    public void addEntry(hh3 entry) {
        entries.add(entry);
    }
    
    /**
     * Returns the live list, so changes made by callers alter the registry.
     */
    public List getNames() {
        return names;
    }

    /**
     * Uses the same normalized lookup as findEntry.
     */
    public boolean hasEntry(String name) {
        return entries.contains(findEntry(name));
    }
    
    /**
     * The name is normalized through oh3.b and compared against both entry.i() and entry.h(). The
     * first entry in insertion order wins. Returns null when nothing matches.
     */
    public final hh3 findEntry(String name) {
        String normalizeName = oh3.b(name);
        Iterator itr = entries.iterator();
        while (itr.hasNext()) {
            hh3 entry = (hh3) itr.next();
            if (normalizeName.equals(entry.i())) {
                return entry;
            }
            if (normalizeName.equals(entry.h())) {
                return entry;
            }
        }
        return null;
    }
}
