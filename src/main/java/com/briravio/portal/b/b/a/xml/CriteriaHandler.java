/*
 * Reads the criteria element into a new or supplied Criteria by calling unmarshal between f and h;
 * with no e call there is no attribute step.
 */
package com.briravio.portal.b.b.a.xml;

public class CriteriaHandler implements org.a.a.c, org.a.a.e
{
    @Override
    public final java.lang.Object a(Object data, org.a.a.f reader)
        throws org.a.a.g
    {
        Criteria target = (data == null ?
          Criteria.create((org.a.a.a.b)reader) : (Criteria)data);
        ((org.a.a.a.b)reader).f(null, "criteria");
        target.unmarshal((org.a.a.a.b)reader);
        ((org.a.a.a.b)reader).h(null, "criteria");
        return target;
    }

    @Override
    public final boolean a(org.a.a.f reader)
        throws org.a.a.g
    {
        return reader.a((String)null, "criteria");
    }
}
