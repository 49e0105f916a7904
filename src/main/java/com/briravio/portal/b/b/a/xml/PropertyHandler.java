/*
 * Reads a property element into a new or supplied TypedRule: unmarshal reads attributes between e
 * and f, then unmarshalOperators reads the nested content before h. At position 4, it is the
 * handler readCategories uses to fill Category.parents.
 */
package com.briravio.portal.b.b.a.xml;

public class PropertyHandler implements org.a.a.c, org.a.a.e
{
    @Override
    public final java.lang.Object a(Object data, org.a.a.f reader)
        throws org.a.a.g
    {
        TypedRule target = (data == null ?
          TypedRule.create((org.a.a.a.b)reader) : (TypedRule)data);
        ((org.a.a.a.b)reader).e(null, "property");
        target.unmarshal((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).f(null, "property");
        target.unmarshalOperators((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).h(null, "property");
        return target;
    }

    @Override
    public final boolean a(org.a.a.f reader)
        throws org.a.a.g
    {
        return reader.a((String)null, "property");
    }
}
