/*
 * Fills a Vector from the reader. readItems adds results while reader.a(1).a(reader) is true, and
 * readValues adds reader.i() until reader.g() is true. Both put a(list) before the loop and j()
 * after it.
 */
package com.briravio.portal.k.b.cartoconf;

import java.util.Vector;

public abstract class ListParser
{
  public static Vector newVector(org.a.a.a.b reader) { return new Vector(); }
  public static void readItems(Vector list,org.a.a.a.b reader) throws org.a.a.g
  {
    reader.a(list);
    while (reader.a(1).a(reader))
      list.add(reader.a(1).a(null,reader));
    reader.j();
  }
  public static void readValues(Vector list,org.a.a.a.b reader) throws org.a.a.g
  {
    reader.a(list);
    while (!reader.g())
      list.add(reader.i());
    reader.j();
  }
}
