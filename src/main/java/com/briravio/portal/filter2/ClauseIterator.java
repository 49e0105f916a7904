/*
 * Raw iterator over clauses that also exposes the clause at its current position.
 */
package com.briravio.portal.filter2;

import java.util.Iterator;

public interface ClauseIterator extends Iterator {
	public Clause currentClause();
}
