/*
 * Int filter built on InvertedFilter from an index array; accepts2 forwards each index unchanged
 * to the inherited accepts check.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.b.b.structure.InvertedFilter;

public class IntArrayFilter extends InvertedFilter implements IntFilter{
    public IntArrayFilter( int[] indexes ) {
        super( indexes );
    }

    @Override
    public boolean accepts2( int idx ) {
        return accepts( idx );
    }
}
