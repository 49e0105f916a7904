/*
 * Int filter extending AcceptAllFilter; accepts2 forwards each index unchanged to the inherited
 * accepts check.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.b.b.structure.AcceptAllFilter;

public class IntBitmapFilter extends AcceptAllFilter implements IntFilter {

    @Override
    public boolean accepts2( int idx ) {
        return accepts( idx );
    }
}
