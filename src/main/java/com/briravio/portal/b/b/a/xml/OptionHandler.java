/*
 * Reads an e element into a new or supplied OptionList, calling unmarshal between f and h; it sits
 * at position 1 in SchemaBinding.
 */
package com.briravio.portal.b.b.a.xml;

public class OptionHandler implements org.a.a.c, org.a.a.e
{
    @Override
    public final java.lang.Object a(Object data, org.a.a.f reader)
        throws org.a.a.g
    {
        OptionList target = (data == null ?
          OptionList.create((org.a.a.a.b)reader) : (OptionList)data);
        ((org.a.a.a.b)reader).f(null, "e");
        target.unmarshal((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).h(null, "e");
        return target;
    }

    @Override
    public final boolean a(org.a.a.f reader)
        throws org.a.a.g
    {
        return reader.a((String)null, "e");
    }
}
