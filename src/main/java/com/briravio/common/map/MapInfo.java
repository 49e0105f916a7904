package com.briravio.common.map;

import com.briravio.portal.core2.Tag;

/**
 * Identifies the map a map page shows: the MVD id, the optional tertiary layer and the optional
 * scale in metres per pixel (null when not given).
 */
public class MapInfo implements Tag {

	private final String id;
	private final String layer;
	private String metersPerPixel = null;

	/**
	 * id and layer are stored as given. The layer may be null when the map has no tertiary layer.
	 */
	public MapInfo(String id, String layer) {
		this.id = id;
		this.layer = layer;
	}

	public String getId() {
		return id;
	}

	public String getLayer() {
		return layer;
	}

	public String getMetersPerPixel() {
		return metersPerPixel;
	}
}
