package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.SizeFilter;

/** Filter set holding the display settings of a media.
 */
public class MediaFilterSet extends FilterSetBase
{

	/** Filter that controls playback */
	private BooleanFilter automaticFilter;

	/** Filter that controls delays */
	private IntegerFilter delayFilter;

	/** Filter that controls display dimensions */
	private SizeFilter sizeFilter;

	/** Filter that controls the window dimensions */
	private SizeFilter windowSizeFilter;
	private BooleanFilter fullscreenFilter;
	private StringFilter legendFilter;






	public MediaFilterSet()
	{

		// Both flags are false, so these filters reject an empty value; the legend filter is
		// enabled and accepts "".
		automaticFilter    = new BooleanFilter( "isAutomatic", false );
		delayFilter        = new IntegerFilter( "delay", false );
		sizeFilter         = new SizeSpec();
		windowSizeFilter   = new SizeSpec( "dw", "dh" );
		fullscreenFilter   = new BooleanFilter( "isFullscreen", false );
		legendFilter       = new StringFilter( "legend", true );

		// Add order fixes match order; sizeFilter comes before windowSizeFilter, so getDimensions
		// falls back to the display size when no "WidthAndHeight" filter exists.
		add( automaticFilter );
		add( delayFilter );
		add( fullscreenFilter );
		add( legendFilter );
		add( sizeFilter );
		add( windowSizeFilter );
	}

	public boolean isAutomatic()
	{
		return automaticFilter.isTrue();
	}

	public int getDelay()
	{
		return delayFilter.getValue();
	}

	public String getLegend()
	{
		return legendFilter.value;
	}

	@Override
	public int[] getDimensions()
	{
		return super.getDimensions();
	}

}
