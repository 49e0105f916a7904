// Stand-in for Processing's StringList (processing.data), under the shortened name the project calls; written from its callers.
package processing.a;

import java.util.ArrayList;

public class e {

    private final ArrayList<String> items = new ArrayList<String>();

    public e() {
    }

    /** size(). */
    public int a() {
        return items.size();
    }

    /** get(index). */
    public String a(int index) {
        // A bad index throws IndexOutOfBoundsException here; Processing's StringList throws
        // ArrayIndexOutOfBoundsException.
        return items.get(index);
    }

    /** append(value). */
    public void a(String value) {
        items.add(value);
    }
}
