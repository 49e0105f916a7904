package com.briravio.portal.registry;

import com.briravio.portal.ids.IdCounter;
import java.util.HashMap;
import java.util.Map;

/** Base class for objects that have to be referenced by an identifier. */
public abstract class NamedComponent 
{

	/** Components by name. */
	protected static Map registry = new HashMap();
	
	////////////// name /////////////

	protected String name;

	/** Creates a NamedComponent and gives it a name, generating one if none is given. */
	public NamedComponent( String name )
	{
		// A generated name is used when none is given; an existing entry with the same name is
		// replaced in the shared registry.
		this.name = name != null ? name : IdCounter.nextIdString();
		registry.put( this.name, this );
	}

	/**
	 * @param objectName String
	 * @return NamedComponent
	 * @throws RegistryException 
	 */
	public static NamedComponent instantiate( String objectName )
	throws RegistryException
	{
		try
		{
			// Needs a public no-argument constructor; each class-loading or access failure is
			// wrapped in RegistryException.
			return (NamedComponent) Class.forName( objectName ).newInstance();
		}
		catch( ClassNotFoundException e )
		{
			throw new RegistryException( e );
		}
		catch( InstantiationException e )
		{
			throw new RegistryException( e );
		}
		catch( IllegalAccessException e )
		{
			throw new RegistryException( e );
		}
	}

	/** Retrieves the name of the component. */
	public String getName()
	{
		return name;
	}

}
