package com.briravio.util;

import java.io.File;

/** File system helpers. */
public class FileUtils
{

	/** Deletes the directory with all the files and directories below it. */
	public static void deleteDirectory( File directory )
	{
		File[] files = directory.listFiles();

		// listFiles gives null when the path is not a directory or cannot be listed. Only the
		// directory itself is then deleted.
		if ( files != null )
		{
			for ( int i = 0; i < files.length; ++i )
			{
				// Subdirectories are emptied first, because File.delete fails on a directory that
				// still has entries.
				if ( files[i].isDirectory() )
				{
					deleteDirectory( files[i] );
				}
				else
				{
					files[i].delete();
				}
			}
		}

		directory.delete();
	}

}
