/*
 * Collects the text of repeated option elements into a vector of strings; when no first option is
 * found, options is set to null rather than to an empty vector.
 */
package com.briravio.portal.b.b.a.xml;

import java.util.Vector;

class OptionList
{
    public static OptionList create(org.a.a.a.b binder)
    {
        return new OptionList();
    }

    private Vector options;

    public final void unmarshal(org.a.a.a.b reader)
        throws org.a.a.g
    {
        Vector list;
        reader.a(this);
        final String ns = null;
        boolean more =
            reader.a(ns, "option");
        if (!more)
        {
          list = null;
        }
        else
        {
          list = XmlHelpers.newVector(reader);
            XmlHelpers.readOptions(list, reader);
        }
        options = list;
        reader.j();
    }
}
