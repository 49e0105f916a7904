package com.briravio.portal.filter;

/** A filter that specifies a width and a height. */
public interface SizeFilter extends Filter
{

	/**
	 * Both dimensions are copied into int[2] by FilterSetBase.getDimensions.
	 */
	public int getWidth();

	public int getHeight();

}
