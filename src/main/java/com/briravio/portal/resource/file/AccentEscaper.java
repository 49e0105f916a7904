/*
 * Rewrites each character from the first column of the table into the entity beside it, one pair
 * at a time, in table order.
 */
package com.briravio.portal.resource.file;

/**
 * Replaces accented characters in a string with their numeric HTML entities.
 */
public abstract class AccentEscaper {
	private static String[][] accentEntities = { { "\u00e9", "&#233;" }, { "\u00e8", "&#232;" }, { "\u00ea", "&#234;" }, { "\u00eb", "&#235;" }, { "\u00ca", "&#202;" },
			{ "\u00cb", "&#203;" }, { "\u00e4", "&#228;" }, { "\u00e2", "&#226;" }, { "\u00e0", "&#224;" }, { "\u00c4", "&#196;" }, { "\u00c2", "&#194;" },
			{ "\u00f6", "&#246;" }, { "\u00f4", "&#244;" }, { "\u00d6", "&#214;" }, { "\u00d4", "&#212;" }, { "\u00ef", "&#239;" }, { "\u00ee", "&#238;" },
			{ "\u00cf", "&#207;" }, { "\u00ce", "&#206;" }, { "\u00e7", "&#231;" }, { "\u00f9", "&#249;" }, { "\u00fc", "&#252;" }, { "\u00fb", "&#251;" },
			{ "\u00dc", "&#220;" }, { "\u00db", "&#219;" }, };

	public static String escapeAccents(String path) {
		for (int i = 0; i < accentEntities.length; i++) {
			// replaceAll reads the first column as a regular expression; each entry is a single
			// plain character, so it matches literally. A null path throws NullPointerException.
			path = path.replaceAll(accentEntities[i][0], accentEntities[i][1]);
		}
		return path;
	}
}
