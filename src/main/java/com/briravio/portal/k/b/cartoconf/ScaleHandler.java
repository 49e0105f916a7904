/*
 * Builds or fills a Scale by calling the reader's e before readFormat, f between the two reads and
 * h after readGeometry, each time with the name scale.
 */
package com.briravio.portal.k.b.cartoconf;

public class ScaleHandler implements org.a.a.c,org.a.a.e
{
  @Override
  public final Object a(Object o, org.a.a.f in) throws org.a.a.g {
    Scale value = (o == null) ? Scale.create((org.a.a.a.b)in) : (Scale)o;
    ((org.a.a.a.b)in).e(null,"scale");
    value.readFormat((org.a.a.a.b)in);
    ((org.a.a.a.b)in).f(null,"scale");
    value.readGeometry((org.a.a.a.b)in);
    ((org.a.a.a.b)in).h(null,"scale");
    return value;
  }

  @Override
  public final boolean a(org.a.a.f in) throws org.a.a.g {return in.a((String) null,"scale");
  }
}
