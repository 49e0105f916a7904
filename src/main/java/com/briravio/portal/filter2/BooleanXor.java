/*
 * Matches when the node's checked state differs from the flag; the node must be Checkable.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Checkable;
import com.briravio.portal.tree.Node;

class BooleanXor extends BooleanCondition {
    

    @Override
    public boolean test(Node n) {
	return ((Checkable)n).isChecked() ^ flag; 	
    }
    
}
