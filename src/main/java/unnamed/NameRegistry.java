package unnamed;

import org.apache.commons.cli.Option;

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
    
    public void addEntry(Option entry) {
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
     * The name is normalized through OptionUtils.stripHyphens and compared against both entry.getOpt() and entry.getLongOpt(). The
     * first entry in insertion order wins. Returns null when nothing matches.
     */
    public final Option findEntry(String name) {
        String normalizeName = OptionUtils.stripHyphens(name);
        Iterator itr = entries.iterator();
        while (itr.hasNext()) {
            Option entry = (Option) itr.next();
            if (normalizeName.equals(entry.getOpt())) {
                return entry;
            }
            if (normalizeName.equals(entry.getLongOpt())) {
                return entry;
            }
        }
        return null;
    }
}
