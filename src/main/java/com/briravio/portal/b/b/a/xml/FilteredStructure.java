/*
 * Builds a filtered view of a Criteria that shares its Category objects. Leaves whose id the
 * filter accepts go into byId and categoryArray; top-level contents are kept when a leaf under
 * them passes or, if they have no leaves, when their own id passes; parent categories are kept
 * according to their path. categoryCount takes version, so size() returns it.
 */
package com.briravio.portal.b.b.a.xml;

import com.briravio.portal.b.b.structure.Filter;
import com.briravio.portal.b.b.structure.Structure;

import java.util.Enumeration;
import java.util.Vector;

public class FilteredStructure extends Criteria
{
    private Criteria source;

    FilteredStructure(Criteria s, Filter filter, int version)
    {
        // Conserve les paramètres.
        categoryCount = version;
        source = s;
        contents = new Vector();

        // Filtre les tids.
        Structure[] structures = s.getStructures(s.size());
        // The source's own size() as priority selects every source leaf. There are two passes:
        // byId is filled first so its size fixes the array length, then the array is filled in
        // source order.
        for (int structure = 0; structure < structures.length; ++structure)
        {
            if (filter.accepts(structures[structure].size()))
            {
                byId.put(structures[structure].size(), structures[structure]);
            }
        }
        categoryArray = new Structure[byId.size()];
        int index = 0;
        for (int structure = 0; structure < structures.length; ++structure)
        {
            if (filter.accepts(structures[structure].size()))
            {
                categoryArray[index++] = structures[structure];
            }
        }

        // Filtre les contenus.
        int maxi = (s.contents == null) ? 0 : s.contents.size();
        // A null source contents leaves this contents as an empty vector.
        for (int i = 0; i < maxi; ++i)
        {
            Category cat = (Category)s.contents.get(i);
            // A content category with leaves 21 and 22 under it is kept when the filter accepts
            // 22; one with no leaves is judged on its own id.
            structures = s.getStructures(cat.size());
            if (((structures.length == 0) && filter.accepts(cat.size()))
              || anyAccepted(filter, structures))
            {
                contents.add(cat);
            }
        }

        // Filtre les catégories intermédiaires.
        Enumeration e = s.byParent.elements();
        while (e.hasMoreElements())
        {
            Category crit = (Category)e.nextElement();
            int[] tids = crit.pathIds();
            // An empty path marks a top-level category, kept only if the contents step above kept
            // it.
            if (tids.length == 0)
            {
                if (contents.contains(crit))
                {
                    byParent.put(crit.size(), crit);
                }
            }
            else
            {
                // Check si le Category correspondant est dans la liste des
                // Category.
                Category id = (Category)s.byParent.get(tids[0]);
                // tids[0] is the topmost ancestor; when the source's byParent lacks it, the lookup
                // gives null, contains is false and the category is dropped. Otherwise the
                // category is kept when that ancestor survived and a leaf under it passes.
                if (contents.contains(id))
                {
                    if (anyAccepted(filter, s.getStructures(crit.size())))
                    {
                        byParent.put(crit.size(), crit);
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first accepted id; an empty array gives false.
     */
    private boolean anyAccepted(Filter filter, Structure[] categories)
    {
        boolean ret = false;
        int maxi = categories.length;
        for (int i = 0; i < maxi; ++i)
        {
            if (filter.accepts(categories[i].size()))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
