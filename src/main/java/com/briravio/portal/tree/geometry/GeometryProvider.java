/*
 * Named factory that builds Orderable geometry from an ordinal, a URI and a qualified name. The
 * last provider constructed with dflt true becomes instance(), which is null until then.
 */
package com.briravio.portal.tree.geometry;

import com.briravio.portal.registry.NamedComponent;

/**
 * Geometry.
 * <p/>
 *
 */
public abstract class GeometryProvider extends NamedComponent
{
   private static GeometryProvider instance = null;

   public GeometryProvider(String name, boolean dflt) {
      super(name);
      if (dflt) {
         instance = this;
      }
   }

   public static GeometryProvider instance() {
      return instance;
   }

   public abstract Orderable create(int ordinal, String uri, String qname);
}
