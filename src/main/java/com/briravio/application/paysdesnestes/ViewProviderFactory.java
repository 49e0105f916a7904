/*
 * Setup task whose view hook returns a new MapPage on each call; SetupMapViewFactory calls it
 * whenever the map view factory creates a view.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.application.paysdesnestes.pages.MapPage;
import com.briravio.application.paysdesnestes.setup.PortalSetupTask;
import com.briravio.portal.config.ComponentFactory;

class ViewProviderFactory extends PortalSetupTask {

	final APlayerImpl player;

	ViewProviderFactory(APlayerImpl pAndroidCoreBuilder) {
		player = pAndroidCoreBuilder;
	}

	@Override
	protected ComponentFactory createView() {
		return new MapPage();
	}

}
