package com.briravio.portal.cache;

import com.briravio.portal.core.broker.Facet;

import java.io.File;

/**
 * Store kept in a directory, which is created if missing.
 */
public class DirectoryStore implements Facet {
    private String path = null;

    public DirectoryStore(String path) {
        this.path = path;
        File file = new File(this.path);
        // Only creates missing directories; the result of mkdirs is not checked, so a failure
        // passes silently.
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
