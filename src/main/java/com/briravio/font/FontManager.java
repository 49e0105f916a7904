/*
 * Tracks one font size, starting at M and stepping through M, L and XL without wrapping, and maps
 * it to a body class string.
 */
package com.briravio.font;

public class FontManager implements FontController {

	private FontSize fontSize;

	public FontManager() {
		fontSize = FontSize.M;
	}

	@Override
	public boolean canDescrease() {
		// M is the smallest size, so a decrease is allowed only above it.
		return !fontSize.equals(FontSize.M);
	}

	@Override
	public boolean canIncrease() {
		return !fontSize.equals(FontSize.XL);
	}

	@Override
	public void descreaseFontSize() {
		// At M no branch matches and the size stays M; increaseFontSize stops at XL in the same
		// way.
		if (fontSize.equals(FontSize.XL)) {
			fontSize = FontSize.L;
		} else if (fontSize.equals(FontSize.L)) {
			fontSize = FontSize.M;
		}
	}

	@Override
	public String getBodyClass() {
		// Any size other than XL or L falls through to the M class.
		return fontSize.equals(FontSize.XL) ? "fontSize_XL" : fontSize.equals(FontSize.L) ? "fontSize_L" : "fontSize_M";
	}

	@Override
	public FontSize getFontSize() {
		return fontSize;
	}

	@Override
	public void increaseFontSize() {
		if (fontSize.equals(FontSize.M)) {
			fontSize = FontSize.L;
		} else if (fontSize.equals(FontSize.L)) {
			fontSize = FontSize.XL;
		}
	}

	public void setFontSizeL() {
		this.fontSize = FontSize.L;
	}

	public void setFontSizeM() {
		this.fontSize = FontSize.M;
	}

	public void setFontSizeXL() {
		this.fontSize = FontSize.XL;
	}
}
