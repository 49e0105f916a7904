package com.briravio.font;

/**
 * Declared smallest to largest.
 */
public enum FontSize {
	M, L, XL;
}
