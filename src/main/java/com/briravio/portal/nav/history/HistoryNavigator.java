/*
 * Wires navigation into HandlerBootstrap so every page load reaches onPageLoad in the subclass.
 * Its factory methods supply a ContentUriResolver sized by getHistorySize, a PageLoadListener as
 * the error renderer and a HistoryView as the history handler, and these forward URLs back to this
 * class. onConfigured registers a ViewFactory on the servlet context. onRefresh runs the base
 * refresh, may install a PoiAdapterFactory, and then calls configure and onReady in that order.
 */
package com.briravio.portal.nav.history;

import com.briravio.cache.Stores;
import com.briravio.push.finder.adapter.PoiAdapterFactory;
import com.briravio.page2.ParameterizedPageHandler;
import com.briravio.page2.RouteHandlerFactory;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.HandlerBootstrap;
import com.briravio.portal.resource.file.ContentUriResolver;
import com.briravio.portal.resource.file.DualResolverHolder;
import com.briravio.portal.resource.file.FileResolver;

public abstract class HistoryNavigator extends HandlerBootstrap {


	public HistoryNavigator(DualResolverHolder resolverHolder) {
		super(resolverHolder);
	}

	@Override
	protected FileResolver createSettings(String componentId,
			boolean multiple, int number) {
		// getHistorySize is called each time a resolver is created, so subclasses control the
		// size.
		return new ContentUriResolver(componentId,
				multiple, number, getHistorySize());
	}

	@Override
	protected ErrorResponder createRenderer(boolean multiple,
			PortalContext context) {
		return new PageLoadListener(this,
				multiple, context);
	}

	@Override
	public void onRefresh(PortalContext portalContext) {
		super.onRefresh(portalContext);
		// The disk store is replaced only when the PathConfig's PA directory passes isValidPoi;
		// otherwise the existing value stays.
		if (PoiAdapterFactory.isValidPoi(((PathConfig)portalContext.getValue(ContextKeys.PATH_CONFIG)).getPaDir())) {
			portalContext.setValue(Stores.diskStore, new PoiAdapterFactory());
		}
		// Runs after super.onRefresh and the store step, so configure sees a fully set up context, and
		// onReady fires last.
		configure(portalContext);	
		onReady();
	}
	protected abstract void onPageLoad(String u);

	protected abstract void onReady();

	protected abstract void configure(PortalContext portalContext);

	@Override
	protected void onConfigured(javax.servlet.ServletContext window) {
		super.onConfigured(window);
		// Stores the factory under the RouteHandlerFactory.language key, after the base setup.
		window.setAttribute(
				RouteHandlerFactory.language,
				new ViewFactory(this));
	}

	protected abstract int getHistorySize();

	protected ParameterizedPageHandler createHistory() {
		return new HistoryView(this);
	}	

}
