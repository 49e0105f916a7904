/*
 * Font initializer that returns the player's existing font controller instead of building one; the
 * servlet context argument is ignored.
 */
package com.briravio.android;

import com.briravio.font.FontController;
import com.briravio.font.FontInitializer;

import javax.servlet.ServletContext;

class FontProvider extends FontInitializer {
	
	final APlayer owner;
	
	FontProvider(APlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public FontController createFontManager(ServletContext container) {
		return this.owner.fontController;
	}
}
