/*
 * Builds the routes download manager by initializing the single shared APlayerImpl instance with
 * paths, URLs and player handles, then returning that same instance, so each call reinitializes it
 * rather than creating a new one.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.application.limousin.routesDL.IRoutesDownloadManager;
import com.briravio.application.limousin.routesDL.RoutesDownloadInitializer;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;

import java.io.File;

import javax.servlet.ServletContext;

class RoutesDownloadFactory extends RoutesDownloadInitializer {

	final APlayerImpl player;

	RoutesDownloadFactory(APlayerImpl pAndroidCoreBuilder) {
		player = pAndroidCoreBuilder;
	}

	@Override
	protected IRoutesDownloadManager createDownloadManager(ServletContext pC) {
		// The portal context attribute and its path config must be set; neither is null-checked
		// before use.
		PortalContext _portalContext = (PortalContext) pC.getAttribute(PortalKeys.portalContext);
		PathConfig pc = (PathConfig) _portalContext.getValue(PortalKeys.pathConfig);
		// Both folders sit under the config dir and end with a separator, e.g. conf dir /data/conf
		// gives /data/conf/routes2beDL/ and /data/conf/routesDLed/.
		String dir2be = pc.getConfDir() + File.separator + "routes2beDL" + File.separator; 
		String dir = pc.getConfDir() + File.separator + "routesDLed" + File.separator; 
		String url = player.getNavigator().getAppName();
		String proxid = player.getCurrentConfigUrl();
		String root = pc.getAppRoot();
		String packa = player.getPackageName();
		String appKey = player.getAppKey();
		String name = APlayerImpl.portalConfig.getProperty("remoteCRCName");
		APlayerImpl.routesDownloadManager.initialize(dir2be, dir, proxid, root, url, appKey, name, player, packa, player.webView, APlayerImpl.history, player.getAppIconId(), player.handler, null);
		return APlayerImpl.routesDownloadManager;
	}
}
