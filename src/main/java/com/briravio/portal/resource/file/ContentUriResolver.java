/*
 * FileResolver whose URLs get a content-scheme prefix ending in the camId number given.
 */
package com.briravio.portal.resource.file;

public class ContentUriResolver extends FileResolver {
    public ContentUriResolver(String rootPath, boolean useCache, int prefixLg,
            int camId) {
        super(rootPath, useCache, prefixLg);
        // sets this resolver's URL prefix
        urlPrefix = "content://cam" + camId;
    }
}
