/*
 * A Tree node: size() acts as its id, ranges and spans are indexed or searched, and two id lists
 * are exposed.
 */
package com.briravio.portal.b.b.structure;

import com.briravio.portal.core2.Tag;

public interface Structure extends Tag
{
    int size();

    Range getRange(int index);

    Range findRange(int rangeId, int id);

    int count();

    Span getSpan(int index);

    Span findSpan(int id, int priority);

    int spanCount();

    int[] leftIds();

    int[] rightIds();
}
