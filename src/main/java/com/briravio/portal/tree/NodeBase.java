/*
 * Depth-first search by id or name through a node's children, with findById(int) used as the
 * accessor for the child at an index. Nodes named "category" never match by id.
 */
package com.briravio.portal.tree;

/**
 * Base node.
 * <p/>
 *
 */
public abstract class NodeBase implements Node
{
   @Override
   public Node findById(int id, boolean deep) {
      Node found = this;
      // The node returns itself only when its id matches and it is not a category node.
      if (getId() != id || "category".equals(getName())) {
         int count = getChildCount();
         for (int i = 0; i < count; i++) {
            Node in = findById(i);
            if (in.getId() == id && !"category".equals(in.getName())) {
               return in;
            }
            // Deep mode searches each child's whole subtree before going on to the next child, so
            // the first match in pre-order wins.
            if (deep) {
               found = in.findById(id, true);
               if (found != null) return found;
            }
         }
         found = null;
         // Shallow mode still descends the whole subtree. At each level it tests all direct
         // children before it asks each child to search in turn.
         if (!deep) {
            for (int i = 0; i < count; i++) {
               found = findById(i).findById(id, false);
               if (found != null) {
                  break;
               }
            }
         }
      }
      return found;
   }

   @Override
   public Node findByName(String name, boolean deep) {
      Node n = this;

      // Name search works the same way but has no category exclusion. A node with a null name
      // never matches.
      if (getName() == null || !getName().equals(name)) {
         int count = getChildCount();
         for (int i = 0; i < count; i++) {
            Node in = findById(i);
            if (in.getName() != null && name.equals(in.getName())) {
               return in;
            }
            if (deep) {
               n = in.findByName(name, true);
               if (n != null) return n;
            }
         }
         n = null;
         if (!deep) {
            for (int i = 0; i < count; i++) {
               n = findById(i).findByName(name, false);
               if (n != null) {
                  break;
               }
            }
         }
      }
      return n;
   }
}
