/*
 * Holds the page currently selected for one servlet context: it fetches a page tree from the index
 * broker by id, wraps that page's POIs in a filtered broker, and publishes the page title and that
 * broker in the portal under the SessionKeys entries. The constructor may create a background POI
 * finder, together with its TaskThread, and store them in the portal. loadPage refills the finder
 * with the new page's ids while it is paused, then starts the thread if it is not alive. clear
 * drops the page state and pauses the finder; it uses the portal field set by the constructor.
 */
package com.briravio.page;

import com.briravio.cache.LoaderFactory;
import com.briravio.cache.Loadable;
import com.briravio.cache.SourceFactory;
import com.briravio.cache.Stores;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.TaskThread;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.BrokerWrapper;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.core.broker.NameKey;
import com.briravio.portal.core.CommandSink;
import com.briravio.portal.tree.NodeIterator;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BasePageSession implements PageSession {

	protected Tree page = null;
	protected Broker pageContext = null;
	protected Broker poiIndex = null;

	protected Loadable poiFinder = null;
	protected PortalContext portal = null;

	protected Locale locale;

	public BasePageSession(PortalContext portal, javax.servlet.ServletContext session,
			PathConfig config, Broker poiIndex, Locale locale, final Map poiMap) {

		this.locale = locale;
		this.poiIndex = poiIndex;
		this.poiFinder = createPoiFinder(portal, config, locale, poiMap);

		this.portal = portal;
	}

	/**
	 * Returns null and registers nothing when no LoaderFactory is stored under memoryStore.
	 * Otherwise it builds the finder, wraps it in a TaskThread named "POIFinder", adds that task
	 * to the portal, and stores the thread under localStore, where loadPage later reads it, and
	 * the finder under sessionStore.
	 */
	private static Loadable createPoiFinder(PortalContext portal, 
			PathConfig config, Locale locale, final Map poiMap) {
		Loadable finder = null;

		final LoaderFactory factory = (LoaderFactory) portal.getValue(Stores.memoryStore);

		if (factory != null) {

			// Integer.valueOf throws NumberFormatException when the parameter is missing or not an
			// integer, so the constructor fails in that case.
			final int searchIntervalMs = 
				Integer.valueOf( portal.getParameter("searchIntervalForPushInMs") );

			final int zoomifiedThreshold = 4000;

			final String urlToShowIFoi =
				portal.getParameter("URLToShowIFoi");

			final String maxDistanceToSnapS =
				portal.getParameter("maxDistanceToSnap");
			// A missing or empty parameter means no snap limit and gives Float.MAX_VALUE; a value
			// of "25" gives 25.0f.
			final float maxDistanceToSnapF = (maxDistanceToSnapS == null || maxDistanceToSnapS.length() <= 0) ?
					Float.MAX_VALUE : Float.valueOf(maxDistanceToSnapS).floatValue();

			final CommandSink sink = (CommandSink) portal.getValue( PortalKeys.commandSink );

			finder = factory.create(config,
					null, 
					(SourceFactory) portal.getValue(Stores.diskStore),
					searchIntervalMs,
					portal.getUserLocatorContext(),
					maxDistanceToSnapF,
					urlToShowIFoi,
					poiMap,
					zoomifiedThreshold,
					sink);

			final TaskThread thread = new TaskThread(finder, "POIFinder");

			portal.addTask(thread);

			portal.setValue(Stores.localStore, thread);
			portal.setValue(Stores.sessionStore, finder);
		}

		return finder;
	}

	/**
	 * create a page information proxy, filtering the POIs of the current page
	 */
	protected Catalog createDataLoader(PortalContext portal) {
		return new PoiDataCache(page, portal.getProfileDatabase());
	}

	/**
	 * Ring 0 of the page tree; collectIds reads its ids from here.
	 */
	protected NodeList getRootList() {
		return page.getNodes(0);
	}

	@Override
	public void loadPage(PortalContext portal, String pageId) {

		// Reloads only when no page is loaded or the requested id differs from the current page's
		// title, so a repeated id skips straight to the thread check below; a null pageId never
		// equals a title and always reloads.
		if (page == null || (page != null && ! (page.getTitle().equals(pageId)) )) {

			clear();

			try { 
				// After clear, a null result or a BrokerException leaves page, pageContext and
				// both portal keys null.
				page = poiIndex.getRef(pageId);
				if (page != null) {

					// build page context
					pageContext = new BrokerWrapper(
							createDataLoader(portal),
							null, 
							new NameKey(locale.getLanguage().toUpperCase(Locale.US))
							);

					// reload the POI finder with the page's ids
					if (poiFinder != null) {
						// The finder is paused, loaded with the new ids and then resumed, so the
						// load runs while it is paused.
						poiFinder.pause();
						poiFinder.load(collectIds());
						poiFinder.resume();
					}
					// update portal context
					portal.setValue(SessionKeys.pageKey, page.getTitle());
					portal.setValue(SessionKeys.contextKey, pageContext);

				}

			} catch (BrokerException e) {
				e.printStackTrace();
			}
		}

		// start the POI finder thread
		final TaskThread thread = (TaskThread) portal.getValue(Stores.localStore);

		// On the first page load the thread is started; on later calls it is normally alive
		// already and is left alone.
		if (thread != null && ! thread.isAlive()) {
			thread.start();
		} 
		
	}

	/**
	 * Returns an empty list when ring 0 is null or empty. Otherwise the page title comes first,
	 * followed by every item from ring 0's iterator: page "P" with items A and B gives [P, A, B].
	 */
	protected List collectIds() {

		final List ids = new ArrayList();

		final NodeList nodes = getRootList();
		if (nodes == null || nodes.getCount() == 0) {
			return ids;
		}

		ids.add( page.getTitle() );

		final NodeIterator iter = nodes.iterator();
		while (iter.hasNext()) {
			ids.add( iter.next() );
		}

		return ids;
	}

	@Override
	public String getPageId() {
		return (page != null) ? page.getTitle() : null;
	}

	@Override
	public Broker getPageContext() {
		return pageContext;
	}

	@Override
	public void clear() {

		page = null;
		pageContext = null;

		// Resets the published values so that readers of pageKey and contextKey see no page until
		// the next successful load.
		portal.setValue(SessionKeys.pageKey, null);
		portal.setValue(SessionKeys.contextKey, null);

		if (poiFinder != null) poiFinder.pause();
	}
}
