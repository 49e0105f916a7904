/*
 * Iterates over the labels of a NodeList's items, using getCount as the bound.
 */
package com.briravio.portal.tree;

import java.util.Iterator;

/**
 * Node iterator.
 * <p/>
 *
 */
public class NodeIterator implements Iterator
{
   private NodeList list;
   private int i;

   public NodeIterator(NodeList list) {
      this.list = list;
      // The index starts at -1 so the first call to next reads item 0.
      i = -1;
   }

   @Override
   public boolean hasNext() {
      return i < list.getCount() - 1;
   }

   @Override
   public Object next() {
      // Past the end, next returns null rather than throwing.
      if (!hasNext()) return null;

      return list.getItem(++i).getLabel();
   }

   @Override
   public void remove() {
   }
}
