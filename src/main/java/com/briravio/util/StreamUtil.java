package com.briravio.util;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams and readers in finally blocks. */
public class StreamUtil
{

	/** Closes the stream; a null stream is ignored, and so is an IOException from close. */
	public static void close( Closeable stream )
	{
		if ( stream != null )
		{
			// The close error is dropped so that a finally block never replaces an exception
			// already in flight.
			try
			{
				stream.close();
			}
			catch ( IOException e )
			{
			}
		}
	}

	/** Same as close: nothing is thrown whatever happens. */
	public static void closeQuietly( Closeable stream )
	{
		close( stream );
	}

}
