package com.briravio.paysdesnestesDLFR;

import com.briravio.android.ALocalFileContentProvider;

/**
 * Serves the presentation files from the player's content directory.
 */
public class LocalFileContentProvider extends ALocalFileContentProvider {

	@Override
	protected String getBaseDirectory() {
		// Shares the player's content root, so both read the same directory.
		return Player.getContentRoot();
	}
}
