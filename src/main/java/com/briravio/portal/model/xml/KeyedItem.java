/*
 * Base for parsed nodes that carry a key and an integer id, filled by readHeader, and an optional
 * vector of child geometry members, filled by readChildren. The ValueNode subclasses call
 * readHeader from their readFields and readChildren from their readBody.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.NodeBase;
import com.briravio.portal.gml.geometry.GeometryMemberReaders;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

public abstract class KeyedItem extends NodeBase implements Serializable {

  protected KeyedItem() {
  }

  protected int id;
  protected String key;
  private Vector children;

  @Override
  public Node findById(int index) {
    // index is a position in children, not an id. This throws when no members were read, because
    // children is then null.
    return (Node)this.children.get(index);
  }

  @Override
  public int getId() {
    return this.id;
  }

  @Override
  public String getName() {
    return this.key;
  }

  public final void readChildren(b context) throws g {
    context.a(this);
    Vector members;
    // The check on context entry 17 decides whether members are read. If it is false, children
    // becomes null and getChildCount reports 0.
    if(!context.a(17).a(context)) {
      members = null;
    } else {
      members = GeometryMemberReaders.createVector(context);
      GeometryMemberReaders.readGeometryMembers(members, context);
    }

    this.children = members;
    context.j();
  }

  @Override
  public int getChildCount() {
    return this.children == null?0:this.children.size();
  }

  public final void readHeader(b context) throws g {
    context.a(this);
    // key is read before id here, the reverse of the order in IndexedItem.readFields.
    this.key = context.c((String)null, "key", null);
    this.id = context.a((String)null, "id", 0);
    context.j();
  }
}
