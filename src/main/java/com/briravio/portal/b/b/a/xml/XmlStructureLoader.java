/*
 * Loads the category XML into a Criteria using the tables from SchemaBinding. The constructor
 * makes this the static StructureLoader instance and builds the parser objects once. Each load
 * parses through document.a and then calls setCount with the version, which becomes the tree's
 * size() and its all-leaves key. load(filename) uses filename.hashCode() as version and closes the
 * stream in a finally block; filter wraps a Criteria in a FilteredStructure.
 */
package com.briravio.portal.b.b.a.xml;

import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.b.b.structure.Filter;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.util.StreamUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class XmlStructureLoader extends StructureLoader
{
    org.a.a.b loader = null;

    private org.a.a.f document = null;

    private org.a.a.d documentParser = null;

    public XmlStructureLoader()
    {
        super(null, true);
        initLoader(true);
    }

    private void initLoader(boolean access)
    {
        try
        {
            // This unreachable throw keeps the catch clause legal, since Java rejects catching a
            // checked exception the try block cannot throw.
            if (false)
            {
                throw (org.a.a.g) null;
            }
            loader = new SchemaBinding();
            document = loader.b();
            documentParser = loader.a();
        }
        catch (org.a.a.g ex)
        {
            ex.printStackTrace();
            // The constructor passes true, so a failure clears the static instance and removes its
            // registry entry.
            if (access)
            {
                StructureLoader.reset();
            }
            else
            {
                StructureLoader.remove(getName());
            }
        }
    }

    @Override
    public Tree filter(Tree source, Filter filter, int version)
    {
        Criteria data = (Criteria)source;
        return new FilteredStructure(data, filter, version);
    }

    @Override
    public Tree load(InputStream stream, int version)
      throws RegistryException
    {
        return load(stream, "UTF8", version);
    }

    public Tree load(InputStream stream, String encoding, int version)
      throws RegistryException
    {
        Criteria ret;
        try
        {
            // The parsed root must be a Criteria; setCount must follow the parse because it builds
            // the leaf array from categories registered while parsing.
            ret = (Criteria)document.a(stream, encoding);
            ret.setCount(version);
        }
        catch (org.a.a.g ex)
        {
            throw new RegistryException(ex);
        }
        return ret;
    }

    @Override
    public Tree load(String filename)
        throws RegistryException, FileNotFoundException
    {
        Tree ret = null;
        FileInputStream stream = null;
        try
        {
            stream = new FileInputStream(filename);
            ret = load(stream, "UTF8", filename.hashCode());
        }
        finally
        {
            StreamUtil.close(stream);
        }
        return ret;
    }
}
