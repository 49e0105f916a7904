package com.briravio.portal.structure;

import com.briravio.portal.b.b.structure.Filter;

import java.util.BitSet;

/**
 * Filter that lets through the ids marked in a bit mask built from the given ids; negative ids
 * are never marked, and a null array marks nothing.
 */
public class MaskFilter implements Filter
{
    private final BitSet mask = new BitSet();

    public MaskFilter(int[] ids)
    {
        if (ids != null)
        {
            for (int i = 0; i < ids.length; i++)
            {
                // BitSet.set throws on a negative index, so negative ids are skipped here.
                if (ids[i] >= 0)
                {
                    mask.set(ids[i]);
                }
            }
        }
    }

    @Override
    public boolean accepts(int id)
    {
        // The id >= 0 test keeps BitSet.get from throwing on negative ids.
        return id >= 0 && mask.get(id);
    }
}
