/*
 * Abstract, named loader that reads tree metadata from a stream or a path, with one static default
 * instance.
 */
package com.briravio.portal.tree;

import com.briravio.portal.registry.NamedComponent;
import com.briravio.portal.registry.RegistryException;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Tree source.
 * <p/>
 *
 */
public abstract class TreeSource extends NamedComponent
{
   /**
    * Default instance.
    */
   private static TreeSource instance = null;

   /**
    * Passing dflt as true makes this source the default and replaces any earlier one.
    */
   public TreeSource(String name, boolean dflt) {
      super(name);
      if (dflt) {
         instance = this;
      }
   }

   /**
    * Returns null until a default has been constructed or set.
    */
   public static TreeSource instance() {
      return instance;
   }

   /**
    * Makes the given source the default; the registry is left as it is.
    */
   public static void setDefault(TreeSource source) {
      instance = source;
   }

   public abstract TreeMeta load(InputStream is) throws RegistryException;

   public abstract TreeMeta load(String path) throws RegistryException, FileNotFoundException;

   public static void unregister(String name) {
      registry.remove(name);
   }

   /**
    * Removes the current default from the registry by its name, then clears it. Other sources stay
    * registered.
    */
   public static void reset() {
      if (instance != null) {
         registry.remove(instance.name);
      }
      instance = null;
   }
}
