/*
 * Group of matchers, queried for its count and for include, require and exclude answers on a
 * transform.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.geometry.Transform;

public interface MatcherGroup {
	public abstract int count();

	public abstract boolean includes(Transform t);

	public abstract boolean requires(Transform t);

	public abstract boolean excludes(Transform t);
}
