/*
 * Per-overlay state: its picture, its configured hotspot, and the drawing size and position
 * SilhouettePicture derives from them.
 */
package com.briravio.android.silhouettepicture;

import processing.core.m;

class Overlay
{
	m picture;
	m renderedPicture;

	int hotspotX;
	int hotspotY;
	int drawWidth;
	int drawHeight;
	int drawX;
	int drawY;
}
