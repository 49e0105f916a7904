/*
 * Maps paths under a root directory to files: it opens streams, and it resolves canonical paths or
 * file URLs, optionally caching each result per input path. The root directory is created at
 * construction when it is missing.
 */
package com.briravio.portal.resource.file;

import com.briravio.portal.resource.PathResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BaseFileResolver implements FileStreamSource, PathResolver {
	protected static String fileUrlPrefix = "file://";
	protected String root;
	protected String alias;
	/**
	 * Null unless useCache is set; maps each raw input path to its CanonicalPathEntry.
	 */
	protected Map pathCache = null;
	protected Map entryCache = null;

	public BaseFileResolver(String root, boolean useCache) {
		this(root, useCache, false);
	}

	public BaseFileResolver(String root, String alias, boolean useCache, boolean cacheEntries) {
		this.root = root;
		this.alias = alias;
		File file = new File(root);
		if (!file.exists())
			file.mkdirs();
		if (useCache)
			pathCache = new HashMap();
		if (cacheEntries)
			entryCache = new HashMap();
	}

	public BaseFileResolver(String root, boolean useCache, boolean cacheEntries) {
		this(root, null, useCache, cacheEntries);
	}

	public InputStream openStream(String path) throws FileNotFoundException {
		String file;
		// A leading slash or backslash is kept; otherwise a platform separator is inserted, so
		// root "/data" with "img/a.png" opens "/data" + separator + "img/a.png".
		if (path.startsWith("/") || path.startsWith("\\"))
			file = path;
		else
			file = File.separator + path;
		File fileHandle = new File(root + file);
		return new FileInputStream(fileHandle);
	}

	public String resolve(String path, boolean isURLAsked) {
		String result;
		if (pathCache == null)
			result = resolveCanonical(path, isURLAsked, false);
		else {
			CanonicalPathEntry entry = (CanonicalPathEntry) pathCache.get(path);
			if (entry == null) {
				entry = new CanonicalPathEntry();
				// The cache always stores the plain path and derives the URL by adding the prefix,
				// so one entry serves both kinds of request. A failed canonicalization caches null
				// for both.
				entry.path = resolveCanonical(path, false, false);
				entry.url = entry.path == null ? null : fileUrlPrefix + entry.path;
				pathCache.put(path, entry);
			}
			result = isURLAsked ? entry.url : entry.path;
		}
		return result;
	}

	protected String resolveCanonical(String path, boolean isURLAsked, boolean isForIE) {
		String file;
		if (path.startsWith("/") || path.startsWith("\\")) {
			file = path;
		} else {
			file = File.separator + path;
		}
		File fileHandle = new File(root + file);
		String canonical = null;
		try {
			canonical = (isURLAsked ? fileUrlPrefix : "") + (isForIE ? AccentEscaper.escapeAccents(fileHandle.getCanonicalPath().replace('\\', '/')) : fileHandle.getCanonicalPath().replace('\\', '/'));
		} catch (IOException ignore) {
		}
		return canonical;
	}

	public String getAbsolutePath(String path) {
		String file;
		if (path.startsWith("/") || path.startsWith("\\")) {
			file = path;
		} else {
			file = File.separator + path;
		}
		File fileHandle = new File(root + file);
		// Unlike resolve, this does not collapse . or .. segments or follow links; it only makes
		// the path absolute.
		return fileHandle.getAbsolutePath().replace('\\', '/');
	}
}
