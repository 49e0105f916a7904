package com.briravio.portal.tree.geometry;

/**
 * Visitor.
 * <p/>
 *
 */
public interface Visitor
{
   /**
    * Called once for each orderable being visited.
    */
   void visit(Orderable n);
}
