package com.briravio.server.content;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter for picking up SVG images.
 */
class SvgFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        // The match is case sensitive and ignores the directory.
        return(filename.endsWith(".svg") );
    }
}
