/*
 * Reads a LineString element into a new or supplied LineStringGeometry, calling writeMembers after
 * the reader's e call and writeCoords after its f call, then h, all for the name LineString.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class LineStringCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      LineStringGeometry geometry = target == null ? LineStringGeometry.create((b)reader) : (LineStringGeometry)target;
      ((b)reader).e((String)null, "LineString");
      geometry.writeMembers((b)reader);
      ((b)reader).f((String)null, "LineString");
      geometry.writeCoords((b)reader);
      ((b)reader).h((String)null, "LineString");
      return geometry;
   }

   @Override
   public final boolean a(f reader) throws g {
      // No geometry is built here; only the reader's a answer for LineString is returned.
      return reader.a((String)null, "LineString");
   }
}
