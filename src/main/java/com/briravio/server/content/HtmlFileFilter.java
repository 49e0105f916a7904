/*
 * Accepts a file by name alone when the name ends in .htm or .html. The directory is ignored, and
 * the check is case-sensitive, so page.HTML is rejected.
 */
package com.briravio.server.content;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter for picking up web pages.
 */
class HtmlFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        return(filename.endsWith(".htm") ||
               filename.endsWith(".html"));
    }
}
