/*
 * Indexed list of Named items with a name, a label and a count.
 */
package com.briravio.portal.tree;

/**
 * Node list.
 * <p/>
 *
 */
public interface NodeList
{
   int size();

   Named getItem(int i);

   NodeList sublist(int i);

   String getName();

   String getLabel();

   int getCount();

   NodeIterator iterator();
}
