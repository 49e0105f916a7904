// Stand-in for the int-keyed IntHashtable under the shortened name the project calls; written from its callers.
// A thin subclass of util.IntHashtable adding the shortened member names.
package a;

import util.IntHashtable;

public class a_2 extends IntHashtable {

    /** containsKey(key). */
    public boolean a(int key) {
        return containsKey(key);
    }

    /** put(key, value). */
    public Object a(int key, Object value) {
        return put(key, value);
    }

    /** get(key). */
    public Object b(int key) {
        return get(key);
    }

    /** clear(). */
    public void b() {
        clear();
    }
}
