/*
 * Reads a category element into a new or supplied Category: unmarshal runs between the e and f
 * calls, and unmarshalChildren between f and h. The boolean method is the test the XmlHelpers
 * loops call before each read.
 */
package com.briravio.portal.b.b.a.xml;

public class CategoryHandler implements org.a.a.c, org.a.a.e
{
    @Override
    public final java.lang.Object a(Object data, org.a.a.f reader)
        throws org.a.a.g
    {
        Category target = (data == null ?
          Category.create((org.a.a.a.b)reader) : (Category)data);
        ((org.a.a.a.b)reader).e(null, "category");
        target.unmarshal((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).f(null, "category");
        target.unmarshalChildren((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).h(null, "category");
        return target;
    }

    @Override
    public final boolean a(org.a.a.f reader)
        throws org.a.a.g
    {
        return reader.a((String)null, "category");
    }
}
