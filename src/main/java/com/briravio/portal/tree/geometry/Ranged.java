package com.briravio.portal.tree.geometry;

/**
 * Ranged.
 * <p/>
 *
 */
public interface Ranged extends Orderable
{
   /**
    * Number of orderables held, valid as bounds for get(i).
    */
   int size();

   Orderable get(int i);

   Visitor getVisitor();
}
