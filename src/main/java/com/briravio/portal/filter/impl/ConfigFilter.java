package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;
import java.util.StringTokenizer;

/** Filter that parses a configuration query into ConfigSettings. */
public class ConfigFilter extends FilterBase
{

	public boolean configured = false;

	public ConfigSettings settings;


	public ConfigFilter()
	{

		settings   = new ConfigSettings( this );
		configured = false;
	}

	public ConfigFilter( ConfigSettings settings )
	{

		// Settings are copied so the new filter does not share them with the one it was built
		// from.
		this.settings   = settings.copy();
		configured      = true;
	}


	@Override
	public boolean matchesValue( String query )
	{
		return false;
	}

	@Override
	public Filter copy()
	{
		return new ConfigFilter( settings );
	}


	/** Parser for the configuration query of the 
	  * form automatic=true::delay=2000::openInANewPage=true::legend=text.
	  * <p>e.g. specifying a <i>automatic=false::delay=1::openInANewPage=true</i> query will result in
	  * <code>automatic</code> being set to <code>false</code>, <code>delay</code> to <code>1</code>
	  * and <code>openInNewPage</code> to <code>true</code>.</p>
	  * @param configQuery the query sent by the portlet to specify the new filter
	  * @return false if parsing of query failed
	  * @see java.util.StringTokenizer
	  */
	public boolean parse( String configQuery )
	{

		boolean result = false;

		if ( configQuery != null && configQuery.length() != 0 )
		{	//tokenise the query by :: to extract each parameter individually
			// StringTokenizer treats each ':' as a delimiter, so "::" and a single ':' split alike
			// and empty tokens are skipped.
			StringTokenizer paramTokenizer = new StringTokenizer( configQuery, "::" );
			String paramValue, param; // buffers to store intermediary values

			// process automatic
			if ( !paramTokenizer.hasMoreTokens() )
			{
				return result;
			}

			param      = paramTokenizer.nextToken();
			// Only the length of "automatic=" is skipped; the key text itself is never checked,
			// and a token shorter than the prefix throws StringIndexOutOfBoundsException.
			paramValue = param.substring( "automatic=".length() );

			if ( paramValue.equalsIgnoreCase( "true" ) )
			{
				settings.automatic = true;
			}
			else if ( paramValue.equalsIgnoreCase( "false" ) )
			{
				settings.automatic = false;
			}
			else	// filter is not syntactically valid
			{
				return result;
			}

			if ( !paramTokenizer.hasMoreTokens() )
			{
				return result;
			}

			// process delay
			param      = paramTokenizer.nextToken();
			paramValue = param.substring( "delay=".length() );

			try
			{	//try to extract the delay value
				// A delay that is not an integer fails the parse, yet automatic has already been
				// written to settings.
				settings.delay = Integer.valueOf( paramValue ).intValue();
			}
			catch ( NumberFormatException e )
			{	// delay is not valid

				return result;
			}

			// With only automatic and delay given, openInNewPage defaults to true and parsing
			// succeeds, but configured stays false.
			if ( !paramTokenizer.hasMoreTokens() )
			{
				settings.openInNewPage = true;

				return true;
			}

			// process openInANewPage
			param      = paramTokenizer.nextToken();
			paramValue = param.substring( "openInANewPage=".length() );

			if ( paramValue.equalsIgnoreCase( "true" ) )
			{
				settings.openInNewPage = true;
			}
			else if ( paramValue.equalsIgnoreCase( "false" ) )
			{
				settings.openInNewPage = false;
			}
			else	// filter is not syntactically valid
			{
				return result;
			}

			//process legend
			if ( !paramTokenizer.hasMoreTokens() )
			{
				// A missing legend is stored as the empty string, not null.
				settings.legend = "";
			}
			else
			{
				param      = paramTokenizer.nextToken();
				paramValue = param.substring( "legend=".length() );
				settings.legend = paramValue;
			}

			// Only set when all four steps are reached; failed parses may still leave settings
			// partly updated.
			configured = true;


			return true;
		}
		else	//empty filter, invalid
		{
			return result;
		}


	}

}
