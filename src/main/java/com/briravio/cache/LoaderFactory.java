/*
 * Builds a Loadable from a path configuration, criteria tree, catalog SourceFactory, polling
 * interval, position provider and initial delay. These match the PageLoader constructor's inputs,
 * plus a storage type and a command sink.
 */
package com.briravio.cache;

import com.briravio.portal.PathConfig;
import com.briravio.portal.core.CommandSink;

import java.util.Map;

public interface LoaderFactory {

  public Loadable create(PathConfig context,
      com.briravio.portal.b.b.structure.Tree pushCriteria,
      SourceFactory loaderFactory, int sleepMillis,
      com.briravio.portal.userlocator.UserPositions pm, float earthRadiusFactor,
      String storageType, Map options, int initialDelay, CommandSink portletSink);

}
