/*
 * Supplies the poi classes with images, patterns, scale and configuration. BannerOverlay asks
 * isLoaded to choose between portrait and landscape, and PointOfInterest uses hasKey to check
 * pattern names.
 */
package processing.poi;

import com.briravio.android.virtualVisit.Attenuation;

import processing.a.b;
import processing.core.i;
import processing.core.m;

public interface ViewContext {
	m loadImage(String imagePath);
	m loadPattern(String patternName);
	i loadTile(String patternName, float angleOfView);
	/**
	 * BannerOverlay passes its variant as the scale argument.
	 */
	m loadScaledImage(String imagePath, int scale);
	m loadTagIcon(String tagIconName);
	m loadOverlay(String overlayName);
	m loadAltImage(String imageName);
	m loadTileImage(String tileName);
	m loadAltTileImage(String tileName);
	boolean isLoaded();
	boolean hasKey(String key);
	String resolveString(String resourceString);
	String getDefaultPattern();
	float getDensity();
	float getScale();
	b getConfig();
	Attenuation getTagHotspot(String patternName);
	boolean hasAttribute(String attribute);
	String getAttribute(String attribute);
}
