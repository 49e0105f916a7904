/*
 * Memoizes getRef results of the wrapped broker in a HashMap keyed by the criteria string, so a
 * repeated criteria returns the stored Tree without calling the delegate. A null from the delegate
 * raises BrokerException(2) and is not stored. clear empties both maps, and size counts cached
 * pages only.
 */
package com.briravio.portal.b.a.cache;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.DelegatingBroker;
import com.briravio.portal.tree.Tree;

import java.util.HashMap;
import java.util.Map;

public class PageCache extends DelegatingBroker
{
    private Map pages = new HashMap();
    private Map indexes = new HashMap();

    public PageCache(Broker value)
    {
        super(value);
    }

    @Override
    public Tree getRef(String criteria) throws BrokerException
    {
        // Stored values are never null, because a null result throws before the put, so null here
        // means a miss.
        Object page = pages.get(criteria);
        Tree ret;
        if (page != null)
        {
            ret = (Tree)page;
        }
        else
        {
            ret = super.getRef(criteria);
            if (ret == null)
            {
                throw new BrokerException(2);
            }
            pages.put(criteria, ret);
        }
        return ret;
    }

    public void clear()
    {
        pages.clear();
        indexes.clear();
    }

    public int size()
    {
        return pages.size();
    }
}
