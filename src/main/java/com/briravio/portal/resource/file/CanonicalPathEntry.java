/*
 * Cache record that pairs a canonical path with its file URL.
 */
package com.briravio.portal.resource.file;

class CanonicalPathEntry {
    String path;
    String url;
}
