package com.briravio.portal.tree;

import java.util.Date;

/**
 * Timed node.
 * <p/>
 *
 */
public interface TimedNode extends Node
{
   /**
    * Time attached to this node.
    */
   Date getTime();
}
