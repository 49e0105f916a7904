/*
 * Holds one category read from the category XML: attributes give its id and two comma-separated id
 * lists, and nested elements fill the parents, options, categories and children vectors. The
 * handler calls unmarshal for the attributes, then unmarshalChildren, which ends with linkParent
 * setting parent and depth and registering the category with the enclosing Criteria. size()
 * returns the id, the key that Criteria and the filters use. pathIds and hasAncestor walk the
 * parent chain built this way.
 */
package com.briravio.portal.b.b.a.xml;

import com.briravio.portal.b.b.structure.IndexedStructure;
import com.briravio.portal.b.b.structure.Range;
import com.briravio.portal.b.b.structure.Span;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

class Category extends IndexedStructure implements Serializable
{
    public static Category create(org.a.a.a.b binder)
    {
        return new Category();
    }

    Vector children;
    Vector parents;
    Vector options;
    Vector categories;
    int id;
    int[] leftIds;
    int[] rightIds;
    int depth;
    private Category parent;

    @Override
    public int size()
    {
        // Returns the id attribute, not a count; Criteria keys its maps by this value.
        return id;
    }

    @Override
    public int count()
    {
        return parents == null ? 0 : parents.size();
    }

    @Override
    public Range getRange(int idx)
    {
        // No null check: callers must keep idx below count(), which is 0 while parents is null.
        // Each element is cast to Range.
        return (Range)parents.get(idx);
    }

    @Override
    public int spanCount()
    {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Span getSpan(int idx)
    {
        // Same precondition as getRange, bounded by spanCount(); elements are cast to Span.
        return (Span)categories.get(idx);
    }

    @Override
    public int[] leftIds()
    {
        return leftIds;
    }

    @Override
    public int[] rightIds()
    {
        return rightIds;
    }

    void parseLeftIds(String value)
    {
        // A null or empty value leaves leftIds untouched, so it stays null if never set. "7" gives
        // {7}, "3,5,9" gives {3,5,9}, and "3,,5" gives {3,5} because StringTokenizer skips empty
        // tokens. A token such as " 5" makes Integer.valueOf throw NumberFormatException.
        if ((value != null)  && (value.length() > 0))
        {
            if (value.indexOf(',') == -1)
            {
                // Une seule catégorie.
                leftIds = new int[] {Integer.valueOf(value)};
            }
            else
            {
                // Plusieurs catégories.
                StringTokenizer st = new StringTokenizer(value, ",");
                leftIds = new int[st.countTokens()];
                int currentCategory = 0;
                while (st.hasMoreTokens())
                {
                    leftIds[currentCategory] =
                        Integer.valueOf(st.nextToken());
                    ++currentCategory;
                }
            }
        }
    }

    void parseRightIds(String value)
    {
        if (value != null)
        {
            // Unlike parseLeftIds, an empty value yields a zero-length array; a null value still
            // leaves the field untouched.
            if (value.length() == 0)
            {
                // Attributfacultatif et vide -> initialise vide à 0.
                rightIds = new int[0];
            }
            else
            {
                if (value.indexOf(',') == -1)
                {
                    // Une seule catégorie.
                    rightIds = new int[] {Integer.valueOf(value)};
                }
                else
                {
                    // Plusieurs catégories.
                    StringTokenizer st = new StringTokenizer(value, ",");
                    rightIds = new int[st.countTokens()];
                    int currentCategory = 0;
                    while (st.hasMoreTokens())
                    {
                        rightIds[currentCategory] =
                            Integer.valueOf(st.nextToken());
                        ++currentCategory;
                    }
                }
            }
        }
    }

    public final void unmarshal(org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(this);
        final String ns = null;
        // Attributes are read with no namespace: id as an int, tids and fts as strings that
        // default to null when absent.
        id = reader.l(ns, "id");
        parseLeftIds(reader.c(ns, "tids", null));
        parseRightIds(reader.c(ns, "fts", null));

        reader.j();
    }

    public final void unmarshalChildren(org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(this);
        final String ns = null;
        boolean present = reader.a(ns, "name");
        if (present)
        {
            reader.r(ns, "name");
        }
        // Each vector is filled by its XmlHelpers loop and assigned to the field only after that
        // loop returns.
        Vector parentList = XmlHelpers.newVector(reader);
        XmlHelpers.readCategories(parentList, reader);
        parents = parentList;
        Vector optionList = XmlHelpers.newVector(reader);
        XmlHelpers.readContents(optionList, reader);
        options = optionList;
        Vector categoryList = XmlHelpers.newVector(reader);
        XmlHelpers.readCriteria(categoryList, reader);
        categories = categoryList;
        Vector childList = XmlHelpers.newVector(reader);
        XmlHelpers.readMes(childList, reader);
        children = childList;

        reader.j();

        // linkParent must run after children is assigned, because Criteria.register reads
        // childCount to choose between its leaf and parent maps.
        linkParent(reader);
    }

    final void linkParent(org.a.a.f reader)
    {
        // A reader.a() value of 6 gives depth 6/2 - 1 = 2, with the parent taken from reader.b(1);
        // a value below 4 marks a root with depth 0.
        if (reader.a() >= 4)
        {
            parent = (Category)reader.b(1);
            // 2 points par parcourt, moins la racine.
            depth = reader.a() / 2 - 1;
        }
        else
        {
            // Racine
            parent = null;
            depth = 0;
        }
        // Enregistre la Category auprès du Criteria englobant.
        Criteria ref = (Criteria)reader.b(reader.a() - 1);
        // The object at position reader.a() - 1 must be a Criteria, or the cast throws
        // ClassCastException.
        ref.register(this);
    }

    final Category getParent()
    {
        return parent;
    }

    final int childCount()
    {
        return children == null ? 0 : children.size();
    }

    final boolean hasAncestor(int id)
    {
        // Checks ancestors only, starting with the parent and comparing each one's id; a root
        // returns false, and a category is not its own ancestor.
        boolean ret = false;
        Category category = getParent();
        while (category != null)
        {
            if (category.size() == id)
            {
                ret = true;
                break;
            }
            category = category.getParent();
        }
        return ret;
    }

    final int[] pathIds()
    {
        // Fills from the end with ever higher ancestors, so the root id lands at index 0: depth 2,
        // parent 12, grandparent 4 gives {4, 12}. The parent chain must have at least depth links.
        int l = depth;
        int[] ret = new int[l];
        Category p = parent;
        while (--l >= 0)
        {
            ret[l] = p.size();
            p = p.getParent();
        }
        return ret;
    }
}
