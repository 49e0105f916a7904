package com.briravio.portal.tree;

/**
 * Dated link.
 * <p/>
 *
 */
public interface DatedLink extends DatedNode
{
   // Leave empty
}
