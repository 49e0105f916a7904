/*
 * Map view factory that ignores the listener, width and height and returns whatever the owning
 * setup task's createView builds, so the subclass picks the view.
 */
package com.briravio.application.paysdesnestes.setup;

import com.briravio.m.map.MapViewFactory;
import com.briravio.m.map.MapViewListener;
import com.briravio.portal.config.ComponentFactory;

class SetupMapViewFactory extends MapViewFactory {

	final PortalSetupTask owner;

	SetupMapViewFactory(PortalSetupTask pPortalSetupTask) {
		owner = pPortalSetupTask;
	}

	public ComponentFactory create(MapViewListener pListener, int pWidth, int pHeight) {
		return owner.createView();
	}
}
