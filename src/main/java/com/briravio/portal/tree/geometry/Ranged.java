package com.briravio.portal.tree.geometry;

/**
 * Ranged.
 * <p/>
 *
 */
public interface Ranged extends Orderable
{
   /**
    * Number of orderables held, valid as bounds for getMember(i).
    */
   int getMemberCount();

   Orderable getMember(int i);

   Visitor asCollection();
}
