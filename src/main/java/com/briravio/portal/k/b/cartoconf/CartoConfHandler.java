/*
 * Builds a CartoConf by calling the reader's e, f and h around the object's two read methods,
 * always with the name cartoConf. The one-argument a returns the reader's a(null, "cartoConf")
 * result.
 */
package com.briravio.portal.k.b.cartoconf;

public class CartoConfHandler implements org.a.a.c,org.a.a.e
{
  @Override
  public final Object a(Object o, org.a.a.f in) throws org.a.a.g {
    // A passed-in object is filled in place, and null creates a new CartoConf, as
    // ListParser.readItems relies on.
    CartoConf value = (o == null) ? CartoConf.create((org.a.a.a.b)in) : (CartoConf)o;
    ((org.a.a.a.b)in).e(null,"cartoConf");
    value.readSrs((org.a.a.a.b)in);
    ((org.a.a.a.b)in).f(null,"cartoConf");
    value.readLayers((org.a.a.a.b)in);
    ((org.a.a.a.b)in).h(null,"cartoConf");
    return value;
  }

  @Override
  public final boolean a(org.a.a.f in) throws org.a.a.g {return in.a((String) null,"cartoConf");
  }
}
