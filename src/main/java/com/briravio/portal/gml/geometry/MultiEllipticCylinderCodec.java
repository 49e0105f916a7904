/*
 * Reads a MultiEllipticCylinder element into a new or supplied SolidCollection, with writeMembers
 * after the reader's e call, writeCoords after f, and a closing h, all for the name
 * MultiEllipticCylinder.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class MultiEllipticCylinderCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      // SolidCollection.create builds the collection only when target is null.
      SolidCollection solidCollection = target == null ? SolidCollection.create((b)reader) : (SolidCollection)target;
      ((b)reader).e((String)null, "MultiEllipticCylinder");
      solidCollection.writeMembers((b)reader);
      ((b)reader).f((String)null, "MultiEllipticCylinder");
      solidCollection.writeCoords((b)reader);
      ((b)reader).h((String)null, "MultiEllipticCylinder");
      return solidCollection;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "MultiEllipticCylinder");
   }
}
