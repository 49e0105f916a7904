/*
 * Reads an me element into a new or supplied OptionsBinding, calling unmarshal between f and h; it
 * sits at position 2 in SchemaBinding.
 */
package com.briravio.portal.b.b.a.xml;

public class MeHandler implements org.a.a.c, org.a.a.e
{
    @Override
    public final java.lang.Object a(Object data, org.a.a.f reader)
        throws org.a.a.g
    {
        OptionsBinding target = (data == null ?
          OptionsBinding.create((org.a.a.a.b)reader) : (OptionsBinding)data);
        ((org.a.a.a.b)reader).f(null, "me");
        target.unmarshal((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).h(null, "me");
        return target;
    }

    @Override
    public final boolean a(org.a.a.f reader)
        throws org.a.a.g
    {
        return reader.a((String)null, "me");
    }
}
