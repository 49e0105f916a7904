/*
 * Builds the component for a time-machine tag: without camera permission it requests it and
 * returns null; otherwise it starts the time-machine activity with data directories and the
 * point-of-interest JSON taken from the layout tree, and returns a label holding the blank page.
 */
package com.briravio.android.timemachine;

import android.content.Intent;

import com.briravio.android.APlayerSDK26;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.ids.IdCounter;

public class TimeMachineLauncher implements ComponentFactory {

	/**
	 * Request code of the time machine activity.
	 */
	public static final int appCode = IdCounter.nextId();

	/**
	 * Supplies the activity context, navigator, permission calls and the blank page.
	 */
	private APlayerSDK26 player = null; // parent player library interface
	private TimeMachineProvider host = null;

	/**
	 * Create the component factory for the time machine application.
	 * @param host reference to the application provider
	 */
	public TimeMachineLauncher(TimeMachineProvider host) {
		this.player = host.getPlayerSdk();
		this.host = host;
	}
	
	@Override
	public Component create(Tag tag, ComponentKey key) {
		// Retrieve context configuration settings
		PortalContext context = (PortalContext) ((ArgumentList) key)
				.findInstance(PortalContext.class);
		Configuration view = (Configuration) context.getValue(ContextKeys.VIEW_CONFIG);
		Tree layout = (Tree) tag;
		if (layout != null) {
			// Returns null after requesting permission, so no activity is started and no component
			// is built on this call.
			if (!this.player.hasCameraPermission()) {
				this.player.requestCameraPermission(true);
				return null;
			}
			// Create and launch the time machine activity
			Intent intent = new Intent(this.player, host.getTargetClass());
			intent.putExtra("baseDir", player.getNavigator().getDataHome() + "/");
    		intent.putExtra("ncDir", player.getNavigator().getDataHome() + "/NC/");
			// Layout images and fonts come from a folder named after the current view.
			intent.putExtra("lfDir", player.getNavigator().getDataHome() + "/lf/" + view.getName() + "/");
			// Child 4 of the tag holds the JSON that the activity reads with loadConfig().
			intent.putExtra("json", layout.getChild(4).getValue());
			this.player.startActivityWithDelay(intent, appCode);
		}
		return new LabelComponent(this.player.getBlankPageHtml(), tag);
	}
}
