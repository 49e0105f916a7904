package com.briravio.filemanifest;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class ManifestParser
{
	private static String[] excludedExtensions = new String[] { ".jar", ".dex", ".so" };

	public ManifestParser()
	{
		super();
	}

	/**
	 * Parses into a new map keyed by file name.
	 */
	public Map read(final ManifestSource source, final InputStream stream, final boolean prefixed) throws IOException
	{
		return readInto(source, stream, prefixed, new HashMap());
	}

	/**
	 * Each line has the form "name,crc,size". Empty lines and lines starting with "#" are
	 * skipped. A later line with the same name replaces the earlier one. A line with fewer than
	 * three fields, or a non-numeric crc or size, throws. Entries are added into the given map, which is
	 * also returned.
	 */
	public Map readInto(final ManifestSource source, final InputStream stream, final boolean prefixed, final Map manifest) throws IOException
	{
		BufferedReader br = null;

		try
		{
			br = new BufferedReader(new InputStreamReader(stream));

			while (true)
			{
				String line = br.readLine();
				if (line == null)
					break;

				if (line.length() == 0)
					continue;
				if (line.startsWith("#"))
					continue;

				StringTokenizer st = new StringTokenizer(line, ",");

				String name;
				
				if (prefixed)
					// strip the 5-character prefix
					name = st.nextToken().substring(5);
				else
					name = st.nextToken();

				ManifestEntry manifestEntry = new ManifestEntry(name, Long.parseLong(st.nextToken()), Long.parseLong(st.nextToken()), source);
				manifest.put(name, manifestEntry);
			}

			// br is set to null after closing so the finally block does not close it a second
			// time.
			br.close();
			br = null;
		}
		catch (FileNotFoundException ex)
		{
			// a missing manifest yields the entries read so far
		}
		finally
		{
			if (br != null)
				br.close();
		}

		return manifest;
	}

	/**
	 * Files whose path contains "/CMS", and files ending in .jar, .dex or .so, are never added to
	 * the target list.
	 */
	protected void addIfNotExcluded(final ArrayList target, final ManifestEntry toAdd)
	{
		
		if (toAdd.name.indexOf("/CMS") == -1)
		{
			
			// The last 4 characters are enough to test all three extensions, e.g. "lib.so" gives
			// "b.so", which ends with ".so". Math.max keeps names shorter than 4 characters from
			// throwing.
			String extension = toAdd.name.substring(Math.max(0, toAdd.name.length() - 4)).toLowerCase();
			for (String excluded : excludedExtensions)
			{
				if (extension.endsWith(excluded))
					return;
			}

			target.add(toAdd);
		}
		
	}

	/**
	 * Fills toAdd with entries new in newManifest, toReplace with entries whose crc or size
	 * changed, and toRemove with entries gone from newManifest. Exclusions apply to adds and
	 * replaces but not to removals. Always returns true.
	 */
	public boolean compare(final Map newManifest, final Map existingManifest, final ArrayList toAdd, final ArrayList toRemove, final ArrayList toReplace) throws IOException
	{
		Iterator iterator = newManifest.values().iterator();

		// When there is no existing manifest, every new entry is added and nothing is removed.
		if (existingManifest == null || existingManifest.size() == 0)
		{
			// all files have to be added
			while (iterator.hasNext())
				addIfNotExcluded(toAdd, (ManifestEntry) iterator.next());
		}
		else
		{
			while (iterator.hasNext())
			{
				ManifestEntry newEntry = (ManifestEntry) iterator.next();
				ManifestEntry exists = (ManifestEntry) existingManifest.get(newEntry.name);

				if (exists == null)
					addIfNotExcluded(toAdd, newEntry);
				else
				{
					if (!exists.equals(newEntry))
						addIfNotExcluded(toReplace, newEntry);
				}
			}

			Set keys = existingManifest.keySet();
			Iterator iterator2 = keys.iterator();
			while (iterator2.hasNext())
			{
				String key = (String) iterator2.next();
				if (newManifest.get(key) == null)
					toRemove.add((ManifestEntry) existingManifest.get(key));
			}
		}

		return true;
	}
}
