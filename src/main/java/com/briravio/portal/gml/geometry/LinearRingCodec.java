/*
 * Fills a new or supplied LinearRingGeometry from a LinearRing element: writeMembers runs after
 * the reader's e call, writeCoords after f, and h comes last.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class LinearRingCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      // When target is null the geometry comes from LinearRingGeometry.create; otherwise target is
      // reused as is.
      LinearRingGeometry geometry = target == null ? LinearRingGeometry.create((b)reader) : (LinearRingGeometry)target;
      ((b)reader).e((String)null, "LinearRing");
      geometry.writeMembers((b)reader);
      ((b)reader).f((String)null, "LinearRing");
      geometry.writeCoords((b)reader);
      ((b)reader).h((String)null, "LinearRing");
      return geometry;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "LinearRing");
   }
}
