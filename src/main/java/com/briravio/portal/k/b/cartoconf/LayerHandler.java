/*
 * Builds or fills a Layer by calling the reader's e before readName, f between the two reads and h
 * after readRootAndScales, each time with the name layer.
 */
package com.briravio.portal.k.b.cartoconf;

public class LayerHandler implements org.a.a.c,org.a.a.e
{
  @Override
  public final Object a(Object o, org.a.a.f in) throws org.a.a.g {
    Layer value = (o == null) ? Layer.create((org.a.a.a.b)in) : (Layer)o;
    ((org.a.a.a.b)in).e(null,"layer");
    value.readName((org.a.a.a.b)in);
    ((org.a.a.a.b)in).f(null,"layer");
    value.readRootAndScales((org.a.a.a.b)in);
    ((org.a.a.a.b)in).h(null,"layer");
    return value;
  }

  @Override
  public final boolean a(org.a.a.f in) throws org.a.a.g {return in.a((String) null,"layer");
  }
}
