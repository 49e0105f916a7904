package com.briravio.portal.registry;

/** Encapsulates an exception thrown whilst instantiating a component. */
public class RegistryException extends NestedException
{

	/** Constructs a RegistryException with a root cause. */
	public RegistryException( Throwable cause )
	{super( cause );}

}
