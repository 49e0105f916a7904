package com.briravio.font;

/**
 * Declares font size control: the current size, steps up and down with checks, and a body class
 * string derived from the size.
 */
public interface FontController {

	public boolean canDescrease();

	public boolean canIncrease();

	public void descreaseFontSize();

	public String getBodyClass();

	public FontSize getFontSize();

	public void increaseFontSize();

}
