package com.briravio.portal.b.b.structure;

/**
 * Accepts exactly the ids that the inherited IdSetFilter check, given the same ids, rejects.
 */
public class InvertedFilter extends IdSetFilter
{
    public InvertedFilter(int[] ids)
    {
        super(ids);
    }

    @Override
    public boolean accepts(int id)
    {
      return !super.accepts(id);
    }
}
