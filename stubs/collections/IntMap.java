// Stand-in for the int-keyed IntMap the project calls; written from its callers. A thin name over util.IntHashtable.
package collections;

import util.IntHashtable;

public class IntMap extends IntHashtable {
}
