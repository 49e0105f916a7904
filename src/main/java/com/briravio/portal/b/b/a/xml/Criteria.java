/*
 * Root of a parsed category document. Each Category registers itself while being read, going into
 * byId when it has no children and into byParent otherwise, keyed by its id; contents keeps the
 * top-level categories. After parsing, setCount stores the version that size() returns and builds
 * categoryArray from every leaf. getStructures returns the leaves under an ancestor id, and
 * childIds returns a category's ancestor path.
 */
package com.briravio.portal.b.b.a.xml;

import collections.IntMap;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter.impl2.FilterGroup;
import com.briravio.portal.b.b.structure.ChildMatcher;
import com.briravio.portal.b.b.structure.Structure;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Un accesseur pour le fichier de catégories.
 */
public class Criteria extends ChildMatcher
{
    public static Criteria create(org.a.a.a.b binder)
    {
        return new Criteria();
    }

    protected Vector contents;

    IntMap byId = new IntMap();
    IntMap byParent = new IntMap();

    protected Structure[] categoryArray;
    int categoryCount;

    @Override
    public FilterSpec getCategory()
    {
        return new FilterGroup(categoryArray);
    }

    /**
     * Enregistre une Category dans une liste de Category ou
     * dans la liste des catégories sans enfants.
     */
    void register(Category ref)
    {
        if (ref.childCount() == 0)
        {
            // Leaves only; register runs from linkParent after the category's children are set, so
            // childCount is final here.
            byId.put(ref.size(), ref);
        }
        else
        {
            byParent.put(ref.size(), ref);
        }
    }

    @Override
    public int[] childIds(int id)
    {
        int[] tids;
        // Returns the ancestor path, not the children: for category 30 under 12 under root 4 it
        // gives {4, 12}; an unknown id gives null.
        Category ref = findCategory(id);
        if (ref != null)
        {
            tids = ref.pathIds();
        }
        else
        {
            tids = null;
        }
        return tids;
    }

    @Override
    public int size()
    {
        return categoryCount;
    }

    @Override
    public Structure getStructure(int id)
    {
        return (Structure)byId.get(id);
    }

    @Override
    public Structure[] getStructures(int priority)
    {
        Structure[] ret = new Structure[byId.size()];
        // A priority equal to size(), the version set by setCount, selects all leaves; any other
        // value keeps only leaves with an ancestor of that id.
        boolean match = (priority == size());
        Enumeration e = byId.elements();
        int idx = 0;
        Category cat;
        while (e.hasMoreElements())
        {
            cat = (Category)e.nextElement();
            if (match || cat.hasAncestor(priority))
            {
                ret[idx++] = cat;
            }
        }
        // Trims to the number kept, so 5 leaves with 3 matches give a 3-element array; order
        // follows the byId enumeration.
        if (idx < ret.length)
        {
            Structure[] trimmed = new Structure[idx];
            System.arraycopy(ret, 0, trimmed, 0, idx);
            ret = trimmed;
        }
        return ret;
    }

    Category findCategory(int id)
    {
        Object ref = byId.get(id);
        if (ref == null)
        {
            ref = byParent.get(id);
        }
        return (Category)ref;
    }

    void setCount(int count)
    {
        categoryCount = count;
        // Must follow parsing, because getStructures reads the leaves registered during it; with
        // priority equal to count, every leaf is taken.
        categoryArray = getStructures(count);
    }

    public final void unmarshal(org.a.a.a.b reader)
        throws org.a.a.g
    {
        Vector list;
        reader.a(this);
        final String ns = null;
        boolean present =
            reader.a(ns, "categories");
        if (present)
        {
            reader.f(ns, "categories");
            // contents stays null, not empty, when the categories element is absent or the test
            // from reader.a(0) rejects its first child.
            if (!reader.a(0).a(reader))
            {
              list = null;
            }
            else
            {
              list = XmlHelpers.newVector(reader);
                XmlHelpers.readMes(list, reader);
            }
            contents = list;
            reader.h(ns, "categories");
        }
        reader.j();
    }
}
