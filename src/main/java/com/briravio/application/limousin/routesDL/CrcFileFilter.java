/*
 * Accepts names ending in .CRC in any letter case, e.g. route1-FR.crc, whatever the directory.
 */
package com.briravio.application.limousin.routesDL;

import java.io.File;
import java.io.FilenameFilter;

class CrcFileFilter implements FilenameFilter {
    final RouteDownloadTask task;

    CrcFileFilter(RouteDownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toUpperCase().endsWith(".CRC");
    }
}
