package com.briravio.portal.core.broker;

import util.IntHashtable;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.table.Indexer;
import com.briravio.portal.table.Table;
import com.briravio.portal.tree.TreeMeta;

/**
 * Broker spreading pages and queries over several brokers. Keys are routed
 * through an index from structure ids to brokers.
 */
public class MultiBroker implements Broker {

    /**
     * Schema returned by getSchema().
     */
    protected Tree schema = null;
    /**
     * Structure id to broker.
     */
    protected IntHashtable fallback = new IntHashtable();
    /**
     * Registered brokers.
     */
    protected Broker[] brokers = new Broker[0];

    public MultiBroker(Tree schema) {
        this.schema = schema;
    }

    /**
     * Adds a broker, last when headPush is set and first otherwise,
     * then rebuilds the index.
     */
    private void insertBroker(Broker broker, boolean headPush) {
        // With headPush false the old brokers shift to index 1 and the new one goes to index 0;
        // with true it is appended at the end.
        int off = 1, i = 0;
        Broker[] backup = new Broker[brokers.length + 1];
        if (brokers.length != 0) {
            System.arraycopy(brokers, 0, backup, headPush ? 0 : off, brokers.length);
        }
        backup[headPush ? brokers.length : i] = broker;
        brokers = backup;
        // Puts only add, so an index slot keeps whichever broker was put last for that id; stale
        // entries are never removed.
        rebuildIndex();
    }

    /**
     * Checks if the structure has the same id as the structure at
     * position k or as any other one of the given structures.
     */
    private boolean containsAttribute(Structure bs, Structure[] cs, int k) {
        boolean rv = false;
        // Only sizes are compared: a match at position k, or at any other position, counts as
        // found.
        if (cs[k].size() != bs.size()) {
            for (int i = 0; i < cs.length; i++) {
                if (cs[i].size() == bs.size()) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return rv;
    }

    /**
     * Checks if every given structure appears in the tree passed as a parameter.
     */
    private boolean matchesSchema(Structure[] bs, Tree ts) {
        boolean rv = false;
        Structure[] cs = ts.getStructures(ts.size());
        // An identical array matches at once; more requested structures than the schema has can
        // never match.
        if (cs == bs)
            return true;
        else if (bs.length > cs.length) {
            return rv;
        }
        for (int i = 0; i < bs.length; i++) {
            if (!containsAttribute(bs[i], cs, i)) {
                return rv;
            }
        }
        return true;
    }

    /**
     * Looks the broker up by the number before the first "-", or else by the
     * number between the first "-" and the last "_". Returns null when neither applies.
     */
    private Broker brokerFor(String key) {
        // For "12-abc" the id is 12; for "x-7_3" the part before "-" fails to parse, so 7 between
        // "-" and the last "_" is used. A key with no "-" yields null.
        int index = key.indexOf("-"), last = 0;
        if (index != -1) {
            try {
                Integer i = Integer.valueOf(key.substring(0, index));
                return (Broker) fallback.get(i);
            } catch (NumberFormatException nfe) {
                last = key.lastIndexOf("_");
                if (last != -1) {
                    try {
                        Integer i = Integer.valueOf(key.substring(index + 1, last));
                        return (Broker) fallback.get(i);
                    } catch (NumberFormatException err) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Tree getSchema() {
        return this.schema;
    }

    @Override
    public TreeMeta getPage(String name) throws BrokerException {
        // An unroutable key tries every broker in order and returns the first success; when all
        // fail, code 2 is thrown.
        Broker b = brokerFor(name);
        if (b == null) {
            for (int i = 0; i < brokers.length; i++) {
                try {
                    return brokers[i].getPage(name);
                } catch (BrokerException e) {
                }
            }
            throw new BrokerException(2);
        }
        return b.getPage(name);
    }

    @Override
    public Table query(FilterSpec request) throws BrokerException {
        // A zero limit or no brokers returns the request's own selection without querying anyone.
        if (request.getLimit() == 0 || brokers.length == 0) {
            return request.getSelection();
        }
        Structure[] cs = request.getColumns();
        // The first broker whose schema holds all requested columns answers alone.
        for (int i = 0; i < brokers.length; i++) {
            if (matchesSchema(cs, brokers[i].getSchema())) {
                return brokers[i].query(request);
            }
        }
        System.out.println("MultiIndependantBrokersBroker.getIfoisList multi-broker request !");
        // Otherwise every broker's result is added into the first broker's table, which is
        // returned; with several brokers this assumes brokers[0] exists, guaranteed by the check
        // above.
        Table w = brokers[0].query(request);
        Indexer support = w.asIndexer();
        for (int i = 1; i < brokers.length; i++) {
            support.load(brokers[i].query(request));
        }
        return w;
    }

    public void addBroker(Broker broker) {
        insertBroker(broker, false);
        // insertBroker already rebuilt the index, so this second rebuild repeats the same puts.
        rebuildIndex();
    }

    @Override
    public com.briravio.portal.tree.Tree getRef(String key) throws BrokerException {
        Broker b = brokerFor(key);
        if (b == null) {
            for (int i = 0; i < brokers.length; i++) {
                try {
                    return brokers[i].getRef(key);
                } catch (BrokerException e) {
                }
            }
            throw new BrokerException(2);
        }
        return b.getRef(key);
    }

    protected void rebuildIndex() {
        // Keys are the size of each structure, so a later broker overwrites an earlier one with
        // the same value.
        for (int i = 0; i < brokers.length; i++) {
            Structure[] cs = brokers[i].getSchema().getStructures(brokers[i].getSchema().size());
            for (int j = 0; j < cs.length; j++) {
                fallback.put(cs[j].size(), brokers[i]);
            }
        }
    }

}
