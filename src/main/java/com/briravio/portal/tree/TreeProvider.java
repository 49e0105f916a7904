/*
 * Abstract, named loader that builds a Tree from a stream or a path, with one static default
 * instance.
 */
package com.briravio.portal.tree;

import com.briravio.portal.registry.NamedComponent;
import com.briravio.portal.registry.RegistryException;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class TreeProvider extends NamedComponent
{
   private static TreeProvider instance = null;

   /**
    * Passing dflt as true makes this provider the default and replaces any earlier one.
    */
   public TreeProvider(String name, boolean dflt) {
      super(name);
      if (dflt) {
         instance = this;
      }
   }

   /**
    * Returns null until a default has been constructed or set.
    */
   public static TreeProvider instance() {
      return instance;
   }

   /**
    * Makes the given provider the default; the registry is left as it is.
    */
   public static void setDefault(TreeProvider provider) {
      instance = provider;
   }

   public abstract Tree load(InputStream is) throws RegistryException;

   public abstract Tree load(String path) throws RegistryException, FileNotFoundException;

   public static void unregister(String name) {
      registry.remove(name);
   }

   /**
    * Removes the current default from the registry by its name, then clears it. Other providers
    * stay registered.
    */
   public static void reset() {
      if (instance != null) {
         registry.remove(instance.name);
      }
      instance = null;
   }
}
