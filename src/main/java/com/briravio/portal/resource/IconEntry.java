/*
 * Holds an icon's path and pixel size, together with the PathResolver used to resolve or open it.
 */
package com.briravio.portal.resource;

public class IconEntry {
	protected PathResolver source;
	private String path;
	private int height;
	private int width;

	public IconEntry(String w, String h, String p, PathResolver rs) {
		source = rs;
		path = p;
		try {
			width = Integer.parseInt(w);
			height = Integer.parseInt(h);
		} catch (NumberFormatException e) {
			width = (int) Float.parseFloat(w);
			height = (int) Float.parseFloat(h);
		}
	}

	public String getPath() {
		return path;
	}

	public String resolvePath(boolean isURLAsked) {
		return source.resolve(path, isURLAsked);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public PathResolver getSource() {
		return source;
	}

}
