package com.briravio.portal.tree;

/**
 * Indexed node.
 * <p/>
 *
 */
public interface IndexedNode extends Node
{
   /**
    * Position of this node among its siblings.
    */
   int getIndex();
}
