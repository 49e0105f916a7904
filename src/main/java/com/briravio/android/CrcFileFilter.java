/*
 * Accepts names that start with the launch info's app name and end in the case-sensitive suffix
 * .CRC.
 */
package com.briravio.android;

import java.io.File;
import java.io.FilenameFilter;

class CrcFileFilter implements FilenameFilter {
	final LaunchInfo info;

	CrcFileFilter(final com.briravio.android.LaunchInfo launchInfo) {
		this.info = launchInfo;
	}

	@Override
	public boolean accept(final File dir, final String filename) {
		return filename.startsWith(this.info.appName)
				&& filename.endsWith(".CRC");
	}
}
