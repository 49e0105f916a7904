/*
 * Gathers the manifest sources for one FileUpdater request: a main file built from the request's
 * path and URL, a checksum file, and any parts added later. fillMaps merges the entries and
 * checksum entries of all of them into maps the caller supplies.
 */
package com.briravio.download;

import com.briravio.filemanifest.ManifestSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadEntry {
	final FileUpdater request;
	public ManifestSource crcFile;
	public List parts;
	public ManifestSource file;

	public DownloadEntry(FileUpdater request) {
		this.request = request;
		crcFile = null;
		parts = null;

		// The local path joins filePath and the name with the platform separator, and the URL
		// joins sourceUrl and the name with "/"; crcFile below gets no URL, so it is only a local
		// path.
		file = new ManifestSource(request.crcFileName, request.filePath + File.separator + request.crcFileName, request.sourceUrl + "/"
				+ request.crcFileName);
		crcFile = new ManifestSource(request.fileName + ".CRC", request.filePath + File.separator + request.fileName + ".CRC", null);
	}

	/**
	 * The list is created lazily, so parts stays null until the first part is added.
	 */
	public void loadEntry(ManifestSource part) {
		if (parts == null)
			parts = new ArrayList();
		parts.add(part);
	}

	/**
	 * Uses putAll, so a key from a later source overwrites an earlier one: the main file comes
	 * first, then the parts in insertion order. The main file's checksum entries are copied only
	 * when its entries map is non-empty.
	 */
	public void fillMaps(Map entries, Map crcEntries) {
		if (file != null && file.entries != null && file.entries.size() != 0) {
			if (file.entries != null && file.entries.size() != 0) {
				entries.putAll(file.entries);
			}
			if (file.crcEntries != null && file.crcEntries.size() != 0) {
				crcEntries.putAll(file.crcEntries);
			}
		}
				
		if (parts != null && parts.size() != 0) {
			for (Iterator it = parts.iterator(); it.hasNext();) {
				ManifestSource part = (ManifestSource) it.next();
				
				if (part.entries != null && part.entries.size() != 0)
					entries.putAll(part.entries);
				if (part.crcEntries != null && part.crcEntries.size() != 0)
					crcEntries.putAll(part.crcEntries);
			}
		}
	}
}
