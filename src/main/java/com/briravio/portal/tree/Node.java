package com.briravio.portal.tree;

/**
 * Node in a tree structure.
 * <p/>
 *
 */
public interface Node
{
   /**
    * Searches this node and its descendants. A null result means no node has the id.
    */
   Node findById(int id);

   Node findById(int id, boolean all);

   Node findByName(String s, boolean all);

   int getId();

   String getName();

   String getValue();

   int getChildCount();
}
