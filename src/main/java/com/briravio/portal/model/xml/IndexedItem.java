/*
 * Holds an id, key and value plus two optional lists. The children list backs getItem and
 * getCount; the alternates list is what sublist searches by id. QualifiedLinkBinder calls
 * readFields before readChildren. size() returns the id rather than a child count, and findById,
 * sublist and equals all use it as the item's identity.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.Named;
import com.briravio.portal.tree.NodeIterator;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.gml.geometry.GeometryMemberReaders;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

public class IndexedItem implements NodeList, Serializable {

  IndexedItem() {
  }

  private String key;
  private String value;
  private Vector children;
  private Vector alternates;
  /**
   * -1 stands for no id, and findById returns null at once for it. readFields overwrites it with
   * what the context returns for id.
   */
  private int id = -1;

  public static IndexedItem create(b context) {
    return new IndexedItem();
  }

  // Looks for a direct match in the list first, then searches each entry's alternates.
  static NodeList findById(int id, List list) {
    // An id of -1, a null list or an empty list each give null without any scan.
    if(id != -1 && list != null && list.size() != 0) {
      for(int i = 0; i < list.size(); ++i) {
        NodeList candidate = (NodeList)list.get(i);
        // size() is the entry's id. For example, with id 5 and entries whose ids are 3 and 5, the
        // second entry is returned.
        if(candidate.size() == id) {
          return candidate;
        }
      }

      for(int i = 0; i < list.size(); ++i) {
        // Reached only when no direct entry matched. For IndexedItem entries, sublist recurses
        // into that entry's own alternates, so the search runs depth-first and returns the first
        // hit.
        NodeList found = ((NodeList)list.get(i)).sublist(id);
        if(found != null) {
          return found;
        }
      }
    }

    return null;
  }

  @Override
  public int size() {
    return this.id;
  }

  @Override
  public Named getItem(int index) {
    // index is a position in children, not an id. children is null when no child members were
    // read, so check getCount first.
    return (Named)this.children.get(index);
  }

  @Override
  public NodeList sublist(int id) {
    return findById(id, this.alternates);
  }

  @Override
  public String getName() {
    return this.key;
  }

  @Override
  public String getLabel() {
    return this.value;
  }

  @Override
  public int getCount() {
    // A null children list counts as zero.
    return this.children == null?0:this.children.size();
  }

  @Override
  public NodeIterator iterator() {
    return new NodeIterator(this);
  }

  public final void readFields(b context) throws g {
    context.a(this);
    this.id = context.a((String)null, "id", 0);
    this.key = context.c((String)null, "key", null);
    this.value = context.c((String)null, "value", null);
    context.j();
  }

  public final void readChildren(b context) throws g {
    context.a(this);
    Vector childList;
    // The check on context entry 33 decides whether child members are read. When it is false,
    // children is set to null, not to an empty vector.
    if(!context.a(33).a(context)) {
      childList = null;
    } else {
      childList = GeometryMemberReaders.createVector(context);
      GeometryMemberReaders.readEntityMembers(childList, context);
    }

    this.children = childList;
    Vector alternateList;
    // Entry 34 plays the same role for alternates, which are read with readFeatureMembers.
    if(!context.a(34).a(context)) {
      alternateList = null;
    } else {
      alternateList = GeometryMemberReaders.createVector(context);
      GeometryMemberReaders.readFeatureMembers(alternateList, context);
    }

    this.alternates = alternateList;
    context.j();
  }

  @Override
  public boolean equals(Object other) {
    // Identity under super.equals returns true at once. Otherwise the other object must be a
    // NodeList with the same id.
    if(!super.equals(other)) {
      if(!(other instanceof NodeList)) {
        return false;
      }

      NodeList list = (NodeList)other;
      if(this.size() != list.size()) {
        return false;
      }

      // Names are compared only when the id is -1. Two such items named a and a are equal, a and b
      // are not, and a null name on this side gives false.
      if(this.size() == -1 && (this.getName() == null || !this.getName().equals(list.getName()))) {
        return false;
      }
    }

    return true;
  }

}
