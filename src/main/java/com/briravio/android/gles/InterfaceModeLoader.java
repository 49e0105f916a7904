/*
 * Registers each interface mode the renderer lists. For each id it asks the renderer for the
 * feature and base SVG paths, and adds the mode only when both are non-null. A null or empty id
 * list registers nothing.
 */
package com.briravio.android.gles;

import java.util.Iterator;
import java.util.List;

public class InterfaceModeLoader {

	protected GlesMapRenderer renderer;

	public void loadInterfaceModes(GlesMapRenderer renderer) {
		// Get the list of interface modes
		this.renderer = renderer;

		List ihmIds = this.renderer.getMapIHMIds();
		if (ihmIds != null && !ihmIds.isEmpty()) {
			for (Iterator iterator = ihmIds.iterator(); iterator.hasNext();) {
				String id = (String) iterator.next();
				String featurePath = this.renderer.getMapSvgPathForIHMId(id);
				String basePath = this.renderer.getMapSvgBasePathForIHMId(id);
				if (featurePath != null && basePath != null) {
					this.renderer.addInterfaceModeWithFilePath(id, featurePath,
							basePath);
				}
			}
		}

	}

}
