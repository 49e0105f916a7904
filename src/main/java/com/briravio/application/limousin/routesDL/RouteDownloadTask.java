package com.briravio.application.limousin.routesDL;

import com.briravio.control.Controller;
import com.briravio.download.DownloadEntry;
import com.briravio.download.FileUpdater;
import com.briravio.filemanifest.ManifestSource;

import java.io.File;

/**
 * Gère le téléchargement d'un itinéraire, autrement dit le téléchargement de
 * tout les fichiers qui lui sont propres ainsi que ceux qui sont partagés avec
 * les autres itinéraires.<br>
 * <br>
 */
public class RouteDownloadTask extends FileUpdater {
    private String confDir;
    private String crcPath;
    private final String languageCode;

    public RouteDownloadTask(
            String siteUrl,
            String filePathTemp,
            String imagesUrl,
            String imagesCrcFileName,
            Controller dManager,
            String downloadImagesDirectory,
            String idOfRoute,
            String languageCode) {
        super(siteUrl, filePathTemp, imagesUrl, imagesCrcFileName, dManager);
        this.languageCode = languageCode;
        // The name is the route id plus the upper-case language and .CRC. Only the part after the
        // last "/" is used locally.
        crcPath = "routes2beDL" + File.separator + idOfRoute + "-" + this.languageCode.toUpperCase() + ".CRC";
        // A temporary directory per route, so parallel downloads do not share staging files.
        tempDir = new File(filePath).getParent() + File.separator + "majtemp" + "_" + idOfRoute;
        tempCrcFile = tempDir + File.separator + "majtemp" + ".CRC";
        confDir = filePath + File.separator + "conf" + File.separator + "routesDLed" + File.separator;

        File directory = new File(downloadImagesDirectory);
        if (!directory.exists())
            directory.mkdirs();
    }


    @Override
    protected void prepare() {
    }

    /**
     * A route is always installed into the content in place. Without the common list, the updater
     * would take the download for a first install and swap the whole content for this route's
     * temporary directory; another route's download deletes that list for a moment while it
     * installs its copy.
     */
    @Override
    public boolean hasPendingFiles() {
        return true;
    }

    /**
     * Etablit le plan de téléchargement pour les fichiers de l'itinéraire.<br>
     */
    @Override
    protected DownloadEntry createPlan() {
        // Every CRC file already in the downloaded routes directory is re-fetched along with this
        // route's own CRC file.
        DownloadEntry res = super.createPlan();
        // Include the CRC files of the routes already downloaded
        File ficDir = new File(confDir);
        if (ficDir.exists()) {
            String[] files = ficDir.list(new CrcFileFilter(this));
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i];
                    res.loadEntry(
                            new ManifestSource(
                                    fileName,
                            confDir + fileName,
                            sourceUrl + File.separator + "conf" + File.separator + "routes2beDL" + File.separator + fileName));
                }
            }
        }
        // Include the update file of this route
        String updateFile = crcPath.substring(crcPath.lastIndexOf("/") + 1);
        res.loadEntry(
                new ManifestSource(
                        updateFile,
                confDir + updateFile,
                sourceUrl + File.separator + "conf" + File.separator + crcPath));

        return res;
    }



}
