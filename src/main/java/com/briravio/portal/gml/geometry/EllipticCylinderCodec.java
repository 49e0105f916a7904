/*
 * Reads an EllipticCylinder element into a new or supplied EllipticCylinder: parseBody runs after
 * the reader's e call, parseContents after f, and h follows, all for the name EllipticCylinder.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class EllipticCylinderCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      EllipticCylinder ellipticCylinder = target == null ? EllipticCylinder.create((b)reader) : (EllipticCylinder)target;
      ((b)reader).e((String)null, "EllipticCylinder");
      ellipticCylinder.parseBody((b)reader);
      ((b)reader).f((String)null, "EllipticCylinder");
      ellipticCylinder.parseContents((b)reader);
      ((b)reader).h((String)null, "EllipticCylinder");
      // The same object is returned whether it was created here or passed in as target.
      return ellipticCylinder;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "EllipticCylinder");
   }
}
