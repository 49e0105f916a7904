/*
 * Fills a new or supplied Box by calling parseBody, then parseContents, between the reader's e, f
 * and h calls for the name Box.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class BoxCodec implements c, e {
   @Override
   public final Object a(Object target, f reader) throws g {
      // A non-null target is reused as is and must already be a Box.
      Box box = target == null ? Box.create((b)reader) : (Box)target;
      ((b)reader).e((String)null, "Box");
      box.parseBody((b)reader);
      ((b)reader).f((String)null, "Box");
      box.parseContents((b)reader);
      ((b)reader).h((String)null, "Box");
      return box;
   }

   @Override
   public final boolean a(f reader) throws g {
      return reader.a((String)null, "Box");
   }
}
