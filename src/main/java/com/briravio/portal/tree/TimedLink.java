package com.briravio.portal.tree;

/**
 * Timed link.
 * <p/>
 *
 */
public interface TimedLink extends TimedNode
{
   // Leave empty
}
