/*
 * Adds no methods to StreamSource; it only tags implementations such as the file resolvers.
 */
package com.briravio.portal.resource.file;

import com.briravio.portal.resource.StreamSource;

public interface FileStreamSource extends StreamSource {
}
