/*
 * Reads an Ellipse element into a new or supplied Ellipse, running parseBody and parseContents in
 * that order between the reader's e, f and h calls.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class EllipseCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      // A supplied target is cast, not checked, so a wrong type fails with ClassCastException.
      Ellipse ellipse = target == null ? Ellipse.create((b)reader) : (Ellipse)target;
      ((b)reader).e((String)null, "Ellipse");
      ellipse.parseBody((b)reader);
      ((b)reader).f((String)null, "Ellipse");
      ellipse.parseContents((b)reader);
      ((b)reader).h((String)null, "Ellipse");
      return ellipse;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "Ellipse");
   }
}
