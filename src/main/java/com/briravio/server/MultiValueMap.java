/*
 * Maps each string key to a list of its values, kept in the order they were added.
 */
package com.briravio.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiValueMap {

    protected Map elements;

    public MultiValueMap() {
        this.elements = new HashMap();
    }

    public String getFirst(final String k) {
        final List r = (List) this.elements.get(k);

        if (r == null) {
            return null;
        }

        // Lists are created only by add, which puts a value in at once, so a list that is present
        // is never empty.
        return (String) r.get(0);
    }

    public Enumeration keys() {
        return Collections.enumeration(this.elements.keySet());
    }

    public void add(final String key, final String value) {
        List r = (List) this.elements.get(key);

        if (r == null) {
            r = new ArrayList();
            this.elements.put(key, r);
        }

        r.add(value);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        final Enumeration keys = Collections.enumeration(this.elements.keySet());

        while (keys.hasMoreElements()) {
            final Object key = keys.nextElement();

            // Entries are joined with no separator in HashMap order; adding 1 and then 2 under a
            // gives a:[1, 2].
            sb.append(key + ":" + elements.get(key));
        }

        return sb.toString();
    }
}
