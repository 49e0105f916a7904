/*
 * Plain holder of the four settings that ConfigFilter.parse writes. The one-argument constructor
 * starts from automatic false, delay -1 and legend "". copy keeps the same owner, so settings
 * copied into a new ConfigFilter still name the original filter.
 */
package com.briravio.portal.filter.impl;

/** Settings parsed by a ConfigFilter. */
public class ConfigSettings
{

	/** the filter these settings belong to */
	final ConfigFilter owner;

	public boolean automatic;

	public int delay;

	public boolean openInNewPage;

	public String legend;

	public ConfigSettings( ConfigFilter config )
	{

		this.owner      = config;
		this.automatic  = false;
		this.delay      = -1;
		openInNewPage   = false;
		legend          = "";
	}

	public ConfigSettings( ConfigFilter config,
		boolean automatic,
		int delay,
		boolean openInNewPage,
		String legend )
	{

		owner          = config;
		this.automatic = automatic;
		this.delay     = delay;

		this.openInNewPage = openInNewPage;
		this.legend = legend;
	}



	public ConfigSettings copy()
	{

		return new ConfigSettings( owner, automatic, delay, openInNewPage, legend );
	}

}
