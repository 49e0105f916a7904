/*
 * Reads a qualifiedLink element into a new or supplied SelectionRule with attributes only, f and h
 * following each other directly. At position 6, readCriteria uses it to fill Category.categories.
 */
package com.briravio.portal.b.b.a.xml;

public class QualifiedLinkHandler implements org.a.a.c, org.a.a.e
{
    @Override
    public final java.lang.Object a(Object data, org.a.a.f reader)
        throws org.a.a.g
    {
        SelectionRule target = (data == null ?
          SelectionRule.create((org.a.a.a.b)reader) : (SelectionRule)data);
        ((org.a.a.a.b)reader).e(null, "qualifiedLink");
        target.unmarshal((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).f(null, "qualifiedLink");
        ((org.a.a.a.b)reader).h(null, "qualifiedLink");
        return target;
    }

    @Override
    public final boolean a(org.a.a.f reader)
        throws org.a.a.g
    {
        return reader.a((String)null, "qualifiedLink");
    }
}
