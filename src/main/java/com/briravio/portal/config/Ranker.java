/*
 * Gives an int score for an XML tag against a component key.
 */
package com.briravio.portal.config;

import com.briravio.portal.core2.Tag;

public interface Ranker {

    public int score(Tag tag, ComponentKey key);
}
