/*
 * Counterpart of Range for spans; IndexedStructure.findSpan compares valueOf results against the
 * wanted id.
 */
package com.briravio.portal.b.b.structure;

public interface Span
{
    int getId();

    int valueOf(int id);
}
