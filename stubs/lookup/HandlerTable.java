// Stand-in for the int-keyed handler table the project calls; written from its callers. A thin subclass of util.IntHashtable.
package lookup;

import util.IntHashtable;

public class HandlerTable extends IntHashtable {

    public boolean containsHandler(int key) {
        return containsKey(key);
    }

    public Object getHandler(int key) {
        return get(key);
    }
}
