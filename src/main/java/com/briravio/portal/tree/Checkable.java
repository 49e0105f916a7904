package com.briravio.portal.tree;

/**
 * Checkable node.
 * <p/>
 *
 */
public interface Checkable extends Node
{
   /**
    * Reports whether this node is checked.
    */
   boolean isChecked();
}
