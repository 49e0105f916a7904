/*
 * Tree metadata: key, visibility, weight, lock state, transform and the tree itself.
 */
package com.briravio.portal.tree;

import com.briravio.portal.tree.geometry.Transform;

/**
 * Tree metadata.
 * <p/>
 *
 */
public interface TreeMeta
{
   String getKey();

   boolean isVisible();

   int getWeight();

   boolean isLocked();

   Transform getTransform();

   Tree getTree();
}
