package com.briravio.portal.tree;

/**
 * Scaled node.
 * <p/>
 *
 */
public interface ScaledNode extends Node
{
   /**
    * Scale factor attached to this node.
    */
   float getScale();
}
