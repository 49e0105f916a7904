/*
 * Resolves the value at a structure position: first the Range found there, then the tree node with
 * that range's id. Returns null if either step finds nothing.
 */
package com.briravio.portal.tree;

import com.briravio.portal.b.b.structure.Range;
import com.briravio.portal.b.b.structure.Structure;

public class NodeFormatter
{
   public static String formatValueAt(Tree t, Structure s, int mi, int mj) {
      Range r = s.findRange(mi, mj);
      if (r != null) {
         Node n = t.findById(r.getId());
         if (n != null) {
            return n.getValue();
         }
      }
      return null;
   }
}
