/*
 * Fills BaseApp's factory hooks: the site config is the page handler given to the constructor,
 * returned as the same instance on each call, and each strategy hook builds a new launcher bound
 * to the player. As the code stands, player maps to the orientation table, text to the time
 * machine, image to augmented pictures, audio to panoramas and video to silhouettes; the image and
 * video launchers also take the app key.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.android.augmentedphoto.AugmentedPictureLauncher;
import com.briravio.android.immersivepano.PanoLaunchAction;
import com.briravio.android.orientationtable.OpenOrientationTableAction;
import com.briravio.android.silhouettepicture.SilhouetteLauncher;
import com.briravio.android.timemachine.TimeMachineLauncher;
import com.briravio.application.paysdesnestes.config.BaseApp;
import com.briravio.page2.ParameterizedPageHandler;
import com.briravio.portal.config.ComponentFactory;

class PlayerBaseApp extends BaseApp {

	private final ParameterizedPageHandler pageHandler;

	final APlayerImpl player;

	PlayerBaseApp(APlayerImpl player, ParameterizedPageHandler pPageHandler) {
		super();
		this.player = player;
		pageHandler = pPageHandler;
	}

	@Override
	protected ParameterizedPageHandler createSiteConfig() {
		return pageHandler;
	}

	@Override
	protected ComponentFactory createPlayerStrategy() {
		return new OpenOrientationTableAction(player);
	}

	@Override
	protected ComponentFactory createTextStrategy() {
		return new TimeMachineLauncher(player);
	}

	@Override
	protected ComponentFactory createImageStrategy() {
		return new AugmentedPictureLauncher(player, player.getAppKey());
	}

	@Override
	protected ComponentFactory createAudioStrategy() {
		return new PanoLaunchAction(player);
	}

	@Override
	protected ComponentFactory createVideoStrategy() {
		return new SilhouetteLauncher(player, player.getAppKey());
	}

}
