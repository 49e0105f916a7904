package com.briravio.android;

import com.briravio.portal.ContextKeys;

/**
 * Registers a ZipResourceLoader under the resource loader key.
 */
public class PluginInstaller implements javax.a.e {

	@Override
	public void a(javax.a.d registry) {
		registry.a().a(ContextKeys.RESOURCE_LOADER, new ZipResourceLoader());
	}

}
