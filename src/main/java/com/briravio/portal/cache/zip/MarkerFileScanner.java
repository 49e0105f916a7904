package com.briravio.portal.cache.zip;

import java.io.File;

/**
 * Stops the walk once a header file (h.cam or h.jar) is found.
 */
class MarkerFileScanner extends FileTreeWalker {
    @Override
    public void visitFile(File file) {
        if ("h.cam".equals(file.getName()) || "h.jar".equals(file.getName())) {
            // Matches on the bare file name, so a header file at any depth stops the whole walk
            // and later siblings are not visited.
            done = true;
        }
    }
}
