/*
 * Read access to a schedule entry's name, Orderable expression, children, categories and level,
 * plus clone.
 */
package com.briravio.portal.schedule;

import com.briravio.portal.tree.geometry.Orderable;

import java.util.List;

public interface ScheduleNode {
    String getName();

    Orderable getExpression();

    List getChildren();

    Object clone() throws CloneNotSupportedException;

    String[] getCategories();

    int getLevel();
}
