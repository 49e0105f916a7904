/*
 * Cache record that pairs a mount path with its prefixed URL.
 */
package com.briravio.portal.resource.file;

class MountedPathEntry {
    String path;
    String url;
}
