package com.briravio.portal.table;

/**
 * Fills some target with the contents of the specified collection.
*/

public interface Loader {

  /**
   * Adds the contents of c to the target.
   */
  void load(Sized c);
}
