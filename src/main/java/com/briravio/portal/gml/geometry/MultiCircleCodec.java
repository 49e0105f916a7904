/*
 * Reads a MultiCircle element into a LinearRingCollection, new or supplied, with writeMembers
 * after the reader's e call, writeCoords after f, and h to finish, all for the name MultiCircle.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class MultiCircleCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      // A supplied target must be a LinearRingCollection, or the cast throws ClassCastException.
      LinearRingCollection collection = target == null ? LinearRingCollection.create((b)reader) : (LinearRingCollection)target;
      ((b)reader).e((String)null, "MultiCircle");
      collection.writeMembers((b)reader);
      ((b)reader).f((String)null, "MultiCircle");
      collection.writeCoords((b)reader);
      ((b)reader).h((String)null, "MultiCircle");
      return collection;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "MultiCircle");
   }
}
