/*
 * Fills a new or supplied Circle by running parseBody between the reader's e and f calls and
 * parseContents between f and h, all for the name Circle.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class CircleCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      // Without a target, Circle.create builds the object from the reader.
      Circle circle = target == null ? Circle.create((b)reader) : (Circle)target;
      ((b)reader).e((String)null, "Circle");
      circle.parseBody((b)reader);
      ((b)reader).f((String)null, "Circle");
      circle.parseContents((b)reader);
      ((b)reader).h((String)null, "Circle");
      return circle;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "Circle");
   }
}
