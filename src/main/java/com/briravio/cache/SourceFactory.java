/*
 * Creates the Catalog that PageLoader.load queries, from a storage path, structure tree and name
 * filter, which may be null.
 */
package com.briravio.cache;

import com.briravio.portal.core.broker.Catalog;

public interface SourceFactory {
  public Catalog create(String storagePath,
      com.briravio.portal.b.b.structure.Tree pushStructure,
      com.briravio.portal.core.broker.cache.filter.StringFilter filter);
}
