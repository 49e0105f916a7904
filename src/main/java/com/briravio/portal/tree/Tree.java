/*
 * Serializable, tagged and styled tree of nodes. It offers lookup by id or name, indexed child
 * access, node lists by type, and size, depth and count queries.
 */
package com.briravio.portal.tree;

import com.briravio.portal.core2.Tag;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Styled;
import java.io.Serializable;

/**
 * Tree.
 * <p/>
 *
 */
public interface Tree extends Tag, Styled, Serializable
{
   Node findById(int id);

   Node findByName(String s);

   String getTitle();

   Node getChild(int i);

   boolean isEmpty();

   TreeMeta getRoot();

   NodeList getNodes(int type);

   Orderable getChildren();

   NodeList getChildNodes(int i);

   int getSize();

   NodeInfo getInfo(int i);

   int getDepth();

   int getCount();
}
