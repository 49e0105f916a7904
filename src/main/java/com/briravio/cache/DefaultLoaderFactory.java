/*
 * Fallback SourceFactory that PageLoader.load uses when it has no factory. It builds a
 * DirectoryPageLoader catalog, passing the storage path, criteria tree and filter straight
 * through.
 */
package com.briravio.cache;

import com.briravio.portal.core.broker.Catalog;

class DefaultLoaderFactory implements SourceFactory {
  @Override
  public Catalog create(String storagePath,
      com.briravio.portal.b.b.structure.Tree pushCriteria,
      com.briravio.portal.core.broker.cache.filter.StringFilter filter) {
    return new com.briravio.portal.cache.directory.DirectoryPageLoader(
        storagePath, pushCriteria, filter);
  }
}
