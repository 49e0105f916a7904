/*
 * Reads a MultiCylinder element into a new or supplied SurfaceCollection, running writeMembers
 * between the reader's e and f calls and writeCoords between f and h.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class MultiCylinderCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      SurfaceCollection surfaceCollection = target == null ? SurfaceCollection.create((b)reader) : (SurfaceCollection)target;
      ((b)reader).e((String)null, "MultiCylinder");
      surfaceCollection.writeMembers((b)reader);
      ((b)reader).f((String)null, "MultiCylinder");
      surfaceCollection.writeCoords((b)reader);
      ((b)reader).h((String)null, "MultiCylinder");
      // The collection is returned whether created here or supplied, so a caller passing a target
      // gets the same object back.
      return surfaceCollection;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "MultiCylinder");
   }
}
