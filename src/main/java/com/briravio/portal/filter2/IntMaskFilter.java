/*
 * Int filter built on MaskFilter from an index array; accepts2 forwards each index unchanged to
 * the inherited accepts check.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.structure.MaskFilter;

public class IntMaskFilter extends MaskFilter implements IntFilter {

    public IntMaskFilter( int[] indexes ) {
        super( indexes );
    }

    @Override
    public boolean accepts2( int index ) {
        return accepts( index );
    }
}
