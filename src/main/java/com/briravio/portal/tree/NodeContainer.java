/*
 * Searches a tree from its top-level children, read through getSize and getChild. The one-argument
 * forms search deep.
 */
package com.briravio.portal.tree;

/**
 * Node container.
 * <p/>
 *
 */
public abstract class NodeContainer implements Tree
{
   @Override
   public Node findById(int id) {
      return findById(id, true);
   }

   /**
    * When all is false, the direct children are tested first and then searched shallowly. When all
    * is true, it goes straight to each child's deep search.
    */
   public Node findById(int id, boolean all) {
      if (!all) {
         int count = getSize();
         for (int i = 0; i < count; i++) {
            Node n = getChild(i);
            if (n.getId() == id && !"category".equals(n.getName())) {
               return n;
            }
         }
      }
      int sz = getSize();
      for (int i = 0; i < sz; i++) {
         Node cn = getChild(i);
         Node res = cn.findById(id, all);
         if (res != null) {
            return res;
         }
      }
      return null;
   }

   @Override
   public Node findByName(String s) {
      return findByName(s, true);
   }

   /**
    * Names are compared exactly, and null names are skipped.
    */
   public Node findByName(String s, boolean all) {
      if (!all) {
         int count = getSize();
         for (int i = 0; i < count; i++) {
            Node n = getChild(i);
            if (n.getName() != null && n.getName().equals(s)) return n;
         }
      }

      int sz = getSize();
      for (int i = 0; i < sz; i++) {
         Node cn = getChild(i);
         Node res = cn.findByName(s, all);
         if (res != null) {
            return res;
         }
      }
      return null;
   }
}
