/*
 * Decides whether one tree record passes; FilterChain implements it.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Tree;

public interface RecordFilter {
    public boolean matches( Tree tree );
}
