/*
 * Builds a filtered category tree and a refreshed POI broker. TopCategoryFilter filters the tree,
 * and a broker named "pois" is created from the path config and the upper-cased locale language. A
 * MinuteRefreshLoader wraps that broker, and getSource returns the loader's current service.
 */
package com.briravio.poi;

import com.briravio.portal.PathConfig;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerFactory;
import com.briravio.portal.core.broker.ClientBroker;
import com.briravio.portal.core.broker.NameKey;
import com.briravio.portal.cache.CacheFactory;
import com.briravio.portal.filter2.IntArrayFilter;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.model.SourceSpec;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.portal.scheduler.refresh.MinuteRefreshLoader;
import com.briravio.portal.support.ServiceHolder;

import java.util.Locale;

/**
 * Handles the lifetime and the maintenance of the Broker serving POI pages.
 */
public class PoiManager {

	/**
	 * Static and shared: PoiInitializer sets it when the context starts and every
	 * TopCategoryFilter reads it, with null meaning no restriction.
	 */
	public static int[] topCatIds = null;

	Tree provider;

	private ServiceHolder layer;

	public PoiManager(PathConfig config, Tree catProvider, Locale locale, BrokerFactory brokerFactory, TaskScheduler scheduler, int initialCount,
			int minCount) {

		provider = StructureLoader.instance().filter(catProvider, new TopCategoryFilter(catProvider), PoiLimits.defaultCount);

		// fall back to the default broker factory
		if (brokerFactory == null) {
			brokerFactory = new CacheFactory();
		}
		// The language is upper-cased with Locale.US so the key does not depend on the default
		// locale, turning "en" into "EN".
		ClientBroker source = brokerFactory.create("pois", config.getInternalRoot(), config.getNcDir(), provider, new NameKey(locale.getLanguage()
				.toUpperCase(Locale.US)));

		layer = new MinuteRefreshLoader(source, scheduler, initialCount, minCount);
	}

	public SourceSpec createResult(float visibilityLimit, int maxCount, int[] catIdsToAvoid) {
		// create groups of POIs, only for a specified range.
		return new SourceSpec("poi.type", visibilityLimit, maxCount, getSource(), provider.getCategory(), new IntArrayFilter(catIdsToAvoid));
	}

	public Broker getSource() {
		return layer.getService();
	}
}
