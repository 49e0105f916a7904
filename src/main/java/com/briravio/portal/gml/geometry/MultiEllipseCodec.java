/*
 * Reads a MultiEllipse element into a new or supplied CurveCollection; writeMembers follows the
 * reader's e call, writeCoords follows f, and h closes, each for the name MultiEllipse.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class MultiEllipseCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      // Passing a target that is not a CurveCollection throws ClassCastException.
      CurveCollection curveCollection = target == null ? CurveCollection.create((b)reader) : (CurveCollection)target;
      ((b)reader).e((String)null, "MultiEllipse");
      curveCollection.writeMembers((b)reader);
      ((b)reader).f((String)null, "MultiEllipse");
      curveCollection.writeCoords((b)reader);
      ((b)reader).h((String)null, "MultiEllipse");
      return curveCollection;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "MultiEllipse");
   }
}
