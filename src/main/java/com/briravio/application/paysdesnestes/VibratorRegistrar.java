/*
 * Portal registrar that, on each portal refresh, stores a new VibrationPattern for the activity in
 * the temp store, replacing the one stored there.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.android.APlayer;
import com.briravio.android.PortalRegistrar;
import com.briravio.cache.Stores;
import com.briravio.portal.PortalContext;

class VibratorRegistrar extends PortalRegistrar {
	final APlayerImpl impl;
	
	VibratorRegistrar(APlayerImpl impl, APlayer o) {
		super(o);
		this.impl = impl;
	}
	
	@Override
	public void onRefresh(PortalContext context) {
		VibrationPattern vib = new VibrationPattern(this, impl, impl, -1);
		context.setValue(Stores.tempStore, vib);
	}
}
