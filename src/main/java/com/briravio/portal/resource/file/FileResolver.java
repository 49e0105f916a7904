/*
 * Resolves paths against a mount path, which is the root with a leading prefix removed, and
 * returns them plain or with urlPrefix prepended. Streams still open files under the full root.
 * Resolved pairs are cached per input path when pathCache exists.
 */
package com.briravio.portal.resource.file;

import com.briravio.portal.resource.PathResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Resolves paths against a mount path taken from the root, with a URL prefix of its own.
 */
public class FileResolver extends BaseFileResolver implements FileStreamSource, PathResolver {
    public String urlPrefix = ".";

    private int prefixLength;
    private String mountPath;

    public FileResolver(String rootPath, boolean useCache, int prefixLg) {
        // Strips one trailing separator, so that root plus "/x" never doubles it.
        super(rootPath.endsWith("/") || rootPath.endsWith("\\") ? rootPath
                .substring(0, rootPath.length() - 1) : rootPath, useCache);
        // The extra 1 skips one more character: root "/srv/media" with prefixLg 4 gives
        // prefixLength 5 and mountPath "/media". A root shorter than that throws
        // StringIndexOutOfBoundsException.
        this.prefixLength = prefixLg + 1;
        this.mountPath = "/" + root.substring(prefixLength);
    }

    private String resolveMountPath(String path) {
        // With mountPath "/media", the input "a\b.png" becomes "/media/a/b.png" once the
        // separators are normalized.
        return normalizeSeparators(mountPath
                + (path.startsWith("/") || path.startsWith("\\") ? path
                        : File.separator + path));
    }

    public InputStream openStream(String path) throws FileNotFoundException {
        if (!path.startsWith("/") && !path.startsWith("\\")) {
            path = File.separator + path;
        }
        File file = new File(root + path);
        return new FileInputStream(file);
    }

    /**
     * Uses pathCache when it exists; constructing with useCache false leaves it null.
     */
    public String resolve(String path, boolean isURLAsked) {
        MountedPathEntry entry = pathCache == null ? null : (MountedPathEntry) pathCache.get(path);
        if (entry == null) {
            entry = new MountedPathEntry();
            entry.path = resolveMountPath(path);
            // With the default "." prefix, the path "/media/x" gets the URL "./media/x".
            entry.url = entry.path == null ? null : urlPrefix + entry.path;
            if (pathCache != null) {
                pathCache.put(path, entry);
            }
        }
        return isURLAsked ? entry.url : entry.path;
    }

    public String getAbsolutePath(String path) {
        if (!path.startsWith("/") && !path.startsWith("\\")) {
            path = File.separator + path;
        }
        File file = new File(root + path);
        // Builds on the full root rather than mountPath, so the result differs from the plain
        // result of resolve.
        return file.getAbsolutePath().replace('\\', '/');
    }

    protected String normalizeSeparators(String path) {
        return path.replace('\\', '/');
    }

}
