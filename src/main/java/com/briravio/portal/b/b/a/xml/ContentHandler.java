/*
 * Reads a content element into a new or supplied Content; only attributes are read, so f and h
 * follow each other with no child step between them.
 */
package com.briravio.portal.b.b.a.xml;

public class ContentHandler implements org.a.a.c, org.a.a.e
{
    @Override
    public final java.lang.Object a(Object data, org.a.a.f reader)
        throws org.a.a.g
    {
        Content target = (data == null ?
          Content.create((org.a.a.a.b)reader) : (Content)data);
        ((org.a.a.a.b)reader).e(null, "content");
        target.unmarshal((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).f(null, "content");
        ((org.a.a.a.b)reader).h(null, "content");
        return target;
    }

    @Override
    public final boolean a(org.a.a.f reader)
        throws org.a.a.g
    {
        return reader.a((String)null, "content");
    }
}
