/*
 * Describes the diaporama media as a filter set named diaporama, built from five child filters: an
 * image fragment, an integer pause, a size spec, a legends list and a times choice list. The copy
 * constructor hands its source to the superclass and does not call initComponents.
 */
package com.briravio.portal.config;

import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.filter.impl.ChoiceListFilter;
import com.briravio.portal.filter.impl.FilterSetBase;
import com.briravio.portal.filter.impl.FragmentFilter;
import com.briravio.portal.filter.impl.IntegerFilter;
import com.briravio.portal.filter.impl.ListValueFilter;
import com.briravio.portal.filter.impl.SizeSpec;

public class DiaporamaSkin extends FilterSetBase {

    public DiaporamaSkin() {
        this.name = "diaporama";
        this.initComponents();
    }

    protected DiaporamaSkin(DiaporamaSkin expression) {
        super(expression);
    }

    @Override
    public boolean matches(String variable) {
        // The base result is thrown away, so every variable is accepted once the base method has
        // run.
        super.matches(variable);
        return true;
    }

    @Override
    public FilterSet copy() {
        return new DiaporamaSkin(this);
    }

    /**
     * Order of the add calls is the order of the children in the set.
     */
    protected void initComponents() {
        this.add(new FragmentFilter("imageFlash", false));
        this.add(createPauseImage());
        this.add(createTimes());
        this.add(new ListValueFilter("legends", true));
        this.add(new ChoiceListFilter("times", true));
    }

    /**
     * Protected hooks let a subclass replace the pause filter or the size spec.
     */
    protected IntegerFilter createPauseImage() {
        return new IntegerFilter("nPauseImage", false);
    }

    protected SizeSpec createTimes() {
        return new SizeSpec();
    }

    @Override
    public int[] getDimensions() {
        return super.getDimensions();
    }
}
