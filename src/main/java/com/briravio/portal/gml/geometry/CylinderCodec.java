/*
 * Reads a Cylinder element into a new or supplied Cylinder, with parseBody after the reader's e
 * call and parseContents after its f call, closing with h.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class CylinderCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      Cylinder cylinder = target == null ? Cylinder.create((b)reader) : (Cylinder)target;
      ((b)reader).e((String)null, "Cylinder");
      cylinder.parseBody((b)reader);
      ((b)reader).f((String)null, "Cylinder");
      cylinder.parseContents((b)reader);
      ((b)reader).h((String)null, "Cylinder");
      return cylinder;
   }

   @Override
   public final boolean a(f reader) throws g {
      // Builds no object itself; it only returns the reader's a answer for the name Cylinder.
      return reader.a((String)null, "Cylinder");
   }
}
