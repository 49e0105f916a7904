/*
 * Predicate on integer ids, used to select structures by their size() value.
 */
package com.briravio.portal.b.b.structure;

public interface Filter
{
    boolean accepts(int id);
}
