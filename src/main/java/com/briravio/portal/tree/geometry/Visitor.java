package com.briravio.portal.tree.geometry;

/**
 * Visitor.
 * <p/>
 *
 */
public interface Visitor
{
   /**
    * Adds the orderable as the last member of the collection.
    */
   void addMember(Orderable n);
}
