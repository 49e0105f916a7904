package com.briravio.portal.cache.zip;

import java.io.File;

/**
 * Walks a file tree down to a given depth, calling visitDirectory and visitFile,
 * until a subclass sets done.
 */
class FileTreeWalker  {
    protected boolean done = false;

    public void visitFile(File file) {
    }

    /**
     * A depth of 0 visits only the given file or directory; each level down costs one, so depth 2
     * reaches grandchildren. Once done is set, no further visit calls happen.
     */
    public final void walk(File file, int depth) {
        if (!done) {
            if (file.isDirectory()) {
                // Directories are visited before their children, even when depth is 0 and the
                // children are never listed.
                visitDirectory(file);
                if (depth > 0) {
                    File files[] = file.listFiles();
                    // listFiles returns null when the directory cannot be read
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            walk(files[i], depth-1);
                            // Checked after each child so a subclass that sets done deep in the
                            // tree also stops the remaining siblings at every level above.
                            if (done) {
                                break;
                            }
                        }
                    }
                }
            } else {
                visitFile(file);
            }
        }
    }

    public void visitDirectory(File dir) {
    }
}
