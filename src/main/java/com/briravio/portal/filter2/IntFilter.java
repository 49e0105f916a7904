/*
 * Extends Filter with accepts2, an acceptance check on an int index.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.b.b.structure.Filter;

public interface IntFilter extends Filter {
    public boolean accepts2( int idx );
}
