/*
 * Supplies the tables the binding library works from. classes, handlers and elementNames are
 * parallel: position i in each describes the same element, from 0 for category to 7 for criteria,
 * and XmlHelpers reaches handlers by these positions. a() builds from classes and namespaces, and
 * b() from handlers, attributes and element names with a count of 8.
 */
package com.briravio.portal.b.b.a.xml;

class SchemaBinding implements org.a.a.b
{
    /**
     * Adding an element means appending at the same position in classes, handlers and
     * elementNames, and raising the 8 used for attributes and in b().
     */
    private Class[] classes =
        {
            CategoryHandler.class, // 0
            OptionHandler.class,     // 1
            MeHandler.class,       // 2
            RuleBinding.class,     // 3
            PropertyHandler.class, // 4
            ContentHandler.class,  // 5
            QualifiedLinkHandler.class,  // 6
            CriteriaHandler.class, // 7
        };

    private org.a.a.e[] handlers =
        {
            new CategoryHandler(),
            new OptionHandler(),
            new MeHandler(),
            new RuleBinding(),
            new PropertyHandler(),
            new ContentHandler(),
            new QualifiedLinkHandler(),
            new CriteriaHandler(),
        };

    private String[] namespaces =
       {
          "",
          "http://www.w3.org/XML/1998/namespace",
       };

    private String[] elementNames =
       {
          "category",   // 0
          "e",          // 1
          "me",         // 2
          "valueType",  // 3
          "property",   // 4
          "content",    // 5
          "qualifiedLink",    // 6
          "criteria",   // 7
       };
    private String[] attributes = new String[8];

    private String[] extra = null;

    @Override
    public org.a.a.d a()
    {
        return new org.a.a.a.a_2(null, classes, namespaces);
    }

    @Override
    public org.a.a.f b()
    {
        return new org.a.a.a.b(8,
            handlers, attributes, elementNames, extra);
    }
}
