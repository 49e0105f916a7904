package com.briravio.portal.registry;

/** Exception that carries the exception it was raised for as its cause. */
public class NestedException extends Exception
{

	/** Constructs a NestedException with a root cause. */
	public NestedException( Throwable cause )
	{super( cause );}

}
