/*
 * Read side of a loaded category tree: a filter spec, ancestry tests, id paths, a size, and
 * lookups of structures by id or by priority.
 */
package com.briravio.portal.b.b.structure;

import com.briravio.portal.filter2.FilterSpec;

public interface  Tree
{
    FilterSpec getCategory();

    boolean isChild(int categoryId, int parentId);

    int[] childIds(int id);

    int size();

    Structure getStructure(int id);

    Structure[] getStructures(int priority);
}
