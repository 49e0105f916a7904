/*
 * A named component whose name is the label given at construction, so getName and getLabel return
 * the same text.
 */
package com.briravio.portal.config;

import com.briravio.portal.core2.Tag;

public class LabelComponent extends NamedComponent {

    protected String label = "";
    private String name = null;

    public LabelComponent(String label, Tag context) {
        super(context);
        this.label = label;
    }

    @Override
    public String getName() {
        return getLabel();
    }

    public String getLabel() {
        return this.label;
    }
}
