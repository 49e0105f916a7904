package com.briravio.filemanifest;

import java.util.HashMap;
import java.util.Map;

/**
 * One manifest file of a download: its temporary name, where it is installed, and the address it
 * is fetched from (null for a manifest that is only read locally). The parsed entries are kept by
 * file name.
 */
public class ManifestSource {
	/**
	 * These three are fixed at construction. tempPath and the two maps are filled in later by
	 * whoever processes the download.
	 */
	public final String tempName;
	public final String targetPath;
	public final String url;

	/** Set once the file has been downloaded to its temporary place. */
	public String tempPath;

	/** Entries of the remote manifest. */
	public final Map entries = new HashMap();

	/** Entries of the installed manifest. */
	public final Map crcEntries = new HashMap();

	public ManifestSource(final String tempName, final String targetPath, final String url) {
		this.tempName = tempName;
		this.targetPath = targetPath;
		this.url = url;
	}
}
