/*
 * Int filter extending RejectAllFilter; accepts2 forwards each index unchanged to the inherited
 * accepts check.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.b.b.structure.RejectAllFilter;

public class IntRangeFilter extends RejectAllFilter implements IntFilter {
    @Override
    public boolean accepts2( int idx ) {
        return accepts( idx );
    }
}
