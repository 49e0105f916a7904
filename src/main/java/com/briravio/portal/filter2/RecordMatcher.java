/*
 * Decides whether a record passes, judging it from its TreeMeta instead of the tree.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.TreeMeta;

public interface RecordMatcher {
    public boolean matches( TreeMeta tree );
}
