package com.briravio.portal.resource.file;

/**
 * File resolver whose URLs start with a content scheme prefix built from the camera id.
 */
public class ContentUriResolver extends FileResolver {
    public ContentUriResolver(String rootPath, boolean useCache, int prefixLg,
            int camId) {
        // The prefix is static, so the last instance built changes URLs for every FileResolver.
        super(rootPath, useCache, prefixLg);
        // sets the URL prefix shared by all FileResolver instances
        urlPrefix = "content://cam" + camId;
    }
}
