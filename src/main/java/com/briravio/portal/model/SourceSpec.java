/*
 * Holder of six final values set once in the constructor: a label, a scale, a level, a catalog, a
 * filter request and an IntFilter.
 */
package com.briravio.portal.model;

import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.IntFilter;

public class SourceSpec {
    public final String label;

    public final float scale;

    public final int level;

    /**
     * Holds the constructor's catalog argument.
     */
    public final Catalog view;

    public final FilterSpec request;

    public final IntFilter renderer;

    public SourceSpec(String label, float scale, int level, Catalog catalog, FilterSpec request, IntFilter renderer) {
        this.label = label;
        this.scale = scale;
        this.level = level;
        this.view = catalog;
        this.request = request;
        this.renderer = renderer;
    }
}
