/*
 * Opens an InputStream for a path; a missing file is reported as FileNotFoundException.
 */
package com.briravio.portal.resource;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface StreamSource {
	InputStream openStream(String path) throws FileNotFoundException;
}
