package com.briravio.portal.tree;

import java.util.Date;

/**
 * Dated node.
 * <p/>
 *
 */
public interface DatedNode extends Node
{
   /**
    * Date attached to this node.
    */
   Date getDate();
}
