/*
 * Content element: reads id, nature, optional (false when absent) and tids, which parsePairs turns
 * into key.value pairs.
 */
package com.briravio.portal.b.b.a.xml;

class Content extends PairList
{
    public static Content create(org.a.a.a.b binder)
    {
        return new Content();
    }

    private String nature;

    public final void unmarshal(org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(this);
        final String ns = null;
        id = reader.l(ns, "id");
        nature = reader.k(ns, "nature");
        optional = reader.a(ns, "optional", false);
        parsePairs(reader.c(ns, "tids", null));
        reader.j();
    }
}
