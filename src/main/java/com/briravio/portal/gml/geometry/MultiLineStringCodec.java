/*
 * Reads a MultiLineString element into a new or supplied LineStringCollection: writeMembers runs
 * after the reader's e call, writeCoords after f, and h ends it, all for the name MultiLineString.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class MultiLineStringCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      LineStringCollection lineStringCollection = target == null ? LineStringCollection.create((b)reader) : (LineStringCollection)target;
      ((b)reader).e((String)null, "MultiLineString");
      lineStringCollection.writeMembers((b)reader);
      ((b)reader).f((String)null, "MultiLineString");
      lineStringCollection.writeCoords((b)reader);
      ((b)reader).h((String)null, "MultiLineString");
      return lineStringCollection;
   }

   @Override
   public final boolean a(f reader) throws g {
      // Builds nothing; it returns the reader's a answer for MultiLineString.
      return reader.a((String)null, "MultiLineString");
   }
}
