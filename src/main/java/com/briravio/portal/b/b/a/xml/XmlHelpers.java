/*
 * Static loops that collect repeated children into a caller-supplied Vector, each bracketed by
 * reader.a(list) and reader.j(). Four loops use the handler at a fixed position (4 property, 5
 * content, 6 qualifiedLink, 0 category), calling its boolean test and, while that returns true,
 * its read method with null data, so every item is newly created. The other two read repeated
 * option and operator text elements. newVector ignores its argument and returns an empty Vector.
 */
package com.briravio.portal.b.b.a.xml;

import java.util.Vector;

public abstract class XmlHelpers
{
    public static Vector newVector(org.a.a.a.b data)
    {
        return new Vector();
    }

    public static void readCategories(Vector list, org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(list);
        while (true)
        {
            // The loop stops at the first item the test rejects, so the list keeps document order
            // and may stay empty.
            if (!reader.a(4).a(reader))
            {
                break;
            }
            list.add(reader.a(4).a(null, reader));
        }
        reader.j();
    }

    public static void readContents(Vector list, org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(list);
        while (true)
        {
            if (!reader.a(5).a(reader))
            {
                break;
            }
            list.add(reader.a(5).a(null, reader));
        }
        reader.j();
    }

    public static void readCriteria(Vector list, org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(list);
        while (true)
        {
            if (!reader.a(6).a(reader))
            {
                break;
            }
            list.add(reader.a(6).a(null, reader));
        }
        reader.j();
    }

    public static void readMes(Vector list, org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(list);
        while (true)
        {
            if (!reader.a(0).a(reader))
            {
                break;
            }
            list.add(reader.a(0).a(null, reader));
        }
        reader.j();
    }

    public static void readOptions(Vector list, org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(list);
        while (true)
        {
            final String ns = null;
            boolean more =
                reader.a(ns, "option");
            if (!more)
            {
                break;
            }
            // Each option's text is stored as a String, in document order.
            String svar = reader.j(ns, "option");
            list.add(svar);
        }
        reader.j();
    }

    public static void readOperators(Vector list, org.a.a.a.b reader)
        throws org.a.a.g
    {
        reader.a(list);
        while (true)
        {
            final String ns = null;
            boolean more =
                reader.a(ns, "operator");
            if (!more)
            {
                break;
            }
            String svar = reader.j(ns, "operator");
            // Operator names are converted through Operator.fromName before being stored.
            list.add(Operator.fromName(svar));
        }
        reader.j();
    }
}
