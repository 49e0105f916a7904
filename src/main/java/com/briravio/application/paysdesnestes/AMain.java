/*
 * Launcher activity base for this app: it builds the file updater from the base URL and the launch
 * info, and shows the launch progress dialog in the screen's lower-left corner.
 */
package com.briravio.application.paysdesnestes;

import android.view.Gravity;
import android.view.WindowManager;

import com.briravio.android.APlayerLauncherSDK26;
import com.briravio.control.Controller;
import com.briravio.download.FileUpdater;

public abstract class AMain extends APlayerLauncherSDK26 {

	@Override
	protected FileUpdater createFileUpdater(Controller controller, String machine) {
		return new FileUpdater(getBaseUrl() + launchInfo.appName,
				launchInfo.appDataDir,
				launchInfo.appName, machine, controller);
	}

	/**
	 * place le dialogue dans l'angle inferieur gauche.
	 */
	@Override
	protected void showLaunchDialog() {
		WindowManager.LayoutParams windowParams = progressDialog.getWindow().getAttributes();
		// Zero x and y offsets put the dialog flush against the left and bottom edges.
		windowParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		windowParams.x = 0;
		windowParams.y = 0;
		progressDialog.show();
	}

}
