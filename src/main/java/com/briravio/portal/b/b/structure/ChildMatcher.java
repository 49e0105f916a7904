package com.briravio.portal.b.b.structure;

/**
 * Derives isChild from childIds and size: the result is true only when childIds(parentId) is
 * non-null and categoryId equals size(), appears in that array, or equals parentId. With Criteria,
 * where childIds(30) is {4, 12}, isChild(4, 30) is true.
 */
public abstract class ChildMatcher implements Tree
{
    @Override
    public boolean isChild(int categoryId, int parentId)
    {
        boolean ret = false;
        int[] kids = childIds(parentId);
        if (kids != null)
        {
            if (categoryId == size())
            {
                ret = true;
            }
            else
            {
                int maxi = kids.length;
                for (int i = 0; i < maxi; ++i)
                {
                    if (kids[i] == categoryId)
                    {
                        return true;
                    }
                }
                if (categoryId == parentId)
                {
                    ret = true;
                }
            }
        }
        return ret;
    }
}
