/*
 * POI initializer whose broker is a zip-backed store when the app's internal root is packaged.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.poi.PoiInitializer;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.core.broker.BrokerFactory;
import com.briravio.portal.cache.zip.ZipStoreFactory;

class RouteHandlerFactory extends PoiInitializer {

	final APlayerImpl player;

	RouteHandlerFactory(APlayerImpl pAndroidCoreBuilder) {
		player = pAndroidCoreBuilder;
	}

	@Override
	protected BrokerFactory createBroker(PortalContext _portalContext) {
		PathConfig pc = (PathConfig) _portalContext.getValue(PortalKeys.pathConfig);
		// For a non-packaged internal root no broker factory is built and null is returned to the
		// caller.
		return ZipStoreFactory.isPackaged(pc.getInternalRoot())? new ZipStoreFactory() : null;
	}
}
