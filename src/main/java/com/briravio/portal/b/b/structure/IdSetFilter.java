package com.briravio.portal.b.b.structure;

import java.util.Arrays;

/**
 * Filter that lets through exactly the ids of the given set; a null array is an empty set.
 */
public class IdSetFilter implements Filter
{
    private final int[] ids;

    public IdSetFilter(int[] ids)
    {
        // The ids are copied so sorting leaves the caller's array untouched; binarySearch below
        // needs them sorted.
        this.ids = (ids == null) ? new int[0] : ids.clone();
        Arrays.sort(this.ids);
    }

    @Override
    public boolean accepts(int id)
    {
        return Arrays.binarySearch(ids, id) >= 0;
    }
}
