package com.briravio.portal.b.b.structure;

import com.briravio.portal.registry.NamedComponent;
import com.briravio.portal.registry.RegistryException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base for loaders that turn a location or stream into a Tree and build filtered views of one. A
 * constructor called with access true stores the loader in a static field, replacing any earlier
 * one. reset removes that loader's name from the inherited registry and clears the field, while
 * remove drops any named entry.
 */
public abstract class StructureLoader extends NamedComponent
{
    private static StructureLoader instance = null;

    public StructureLoader(String name, boolean access)
    {
        super(name);

        if (access)
        {
            StructureLoader.instance = this;
        }
    }

    public static StructureLoader instance()
    {
        return instance;
    }

    public static void remove(String name)
    {
        registry.remove(name);
    }

    public static void reset()
    {
        if (instance != null)
        {
            registry.remove(instance.name);
        }
        instance = null;
    }

    public abstract Tree load(String location)
        throws RegistryException, FileNotFoundException;

    public abstract Tree load(InputStream in, int version)
        throws RegistryException, IOException;

    public abstract Tree filter(Tree s, Filter f, int version);
}
