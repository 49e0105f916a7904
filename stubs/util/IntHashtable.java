// Stand-in for the int-keyed IntHashtable utility the project calls; written from its callers. The one real table behind
// collections.IntMap, a.a_2 and lookup.HandlerTable.
package util;

import java.util.Enumeration;
import java.util.Hashtable;

public class IntHashtable {

    /** Synchronized like a Hashtable; values may not be null. */
    private final Hashtable<Integer, Object> table = new Hashtable<Integer, Object>();

    public IntHashtable() {
    }

    /** Maps key to value; returns the value it replaces, or null. */
    public Object put(int key, Object value) {
        return table.put(Integer.valueOf(key), value);
    }

    /** The value for key, or null. */
    public Object get(int key) {
        return table.get(Integer.valueOf(key));
    }

    public boolean containsKey(int key) {
        return table.containsKey(Integer.valueOf(key));
    }

    public void clear() {
        table.clear();
    }

    public int size() {
        return table.size();
    }

    /** The keys, as Integers. */
    public Enumeration keys() {
        return table.keys();
    }

    public Enumeration elements() {
        return table.elements();
    }
}
