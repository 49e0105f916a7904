package com.briravio.application.limousin.routesDL;

import com.briravio.page2.LanguageManager;
import com.briravio.download.FileUpdater;
import com.briravio.filemanifest.ManifestEntry;
import com.briravio.filemanifest.ManifestParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Gère l'effacement d'un itinéraire et de ses fichiers qui ne sont pas
 * partagés avec la liste commune ou les autres itinéraires.
 */
public class RouteRemovalTask extends FileUpdater {
  private String confDir;
  private String commonCrcFileName;
  private String[] routeIds;
  private boolean sharedListsIncomplete;

  public RouteRemovalTask(String filePathTemp, String crcFileName, String[] routeIds) {
    filePath = filePathTemp;
    commonCrcFileName = crcFileName;
    this.routeIds = routeIds;
    controller = new NoOpDownloadListener(this);
    confDir = filePath + File.separator + "conf" + File.separator + "routesDLed" + File.separator;
  }


  /**
   * Adds to res the entries of the route that no other list uses.
   * @param idOfRoute
   */
  private void collectOrphanedEntries(String idOfRoute, ArrayList res) {
    // An unreadable route CRC gives an empty map, and then nothing but the CRC file itself is
    // removed.
    Map orphanedEntries = openStream(idOfRoute);
    if (orphanedEntries.size() != 0) {
      Map entries = loadSharedEntries(idOfRoute);
      // Without every shared list, no file can be known to be unshared, so none is removed.
      if (sharedListsIncomplete) {
        return;
      }
      for (Iterator iter = orphanedEntries.values().iterator(); iter.hasNext();) {
        ManifestEntry oElemt = (ManifestEntry) iter.next();
        // Entries are matched by name only, so a file listed by the common list or any other
        // downloaded route is kept.
        if (entries.get(oElemt.name) == null) {
          res.add(0, oElemt);
        }
      }
    }
  }

  /*
   * Retourne les entries de l'itinéraire à l'id passé en argument
   */
  private Map openStream(String idOfRoute) {
    File oFic = new File(confDir + idOfRoute + "-" + LanguageManager.getLocale().getLanguage().toUpperCase() + ".CRC");
    try {
      return new ManifestParser().read(null, new FileInputStream(oFic), true);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return new HashMap();
  }

  private Map loadSharedEntries(String idOfRoute) {
    Map res = new HashMap();
    // Load the common list
    File oFic = new File(filePath + File.separator + commonCrcFileName);
    try {
      Map entries = new ManifestParser().read(null, new FileInputStream(oFic), true);
      res.putAll(entries);
    } catch (FileNotFoundException e) {
      sharedListsIncomplete = true;
      e.printStackTrace();
    } catch (IOException e) {
      sharedListsIncomplete = true;
      e.printStackTrace();
    }
    // Load list of every routes except the route to remove
    if (routeIds != null) {
      for (int i = 0; i < routeIds.length; i++) {
        if (!routeIds[i].equals(idOfRoute)) {
          oFic = new File(confDir + routeIds[i] + "-" + LanguageManager.getLocale().getLanguage().toUpperCase() + ".CRC");
          try {
            Map entries = new ManifestParser().read(null, new FileInputStream(oFic), true);
            res.putAll(entries);
          } catch (FileNotFoundException e) {
            sharedListsIncomplete = true;
            e.printStackTrace();
          } catch (IOException e) {
            sharedListsIncomplete = true;
            e.printStackTrace();
          }
        }
      }
    }
    return res;
  }


  /**
   * Despite its name, this deletes the route's unshared files and then its own CRC file. The CRC
   * is deleted last, so a failure earlier leaves it available for a retry. If a shared list cannot
   * be read, nothing is deleted and the CRC file is kept.
   */
  public void ensureParentDir(String idOfRoute) {
    sharedListsIncomplete = false;
    ArrayList files = new ArrayList();
    collectOrphanedEntries(idOfRoute, files);
    cleanEmptyDirs(files);

    String crc = confDir + idOfRoute + "-" + LanguageManager.getLocale().getLanguage().toUpperCase() + ".CRC";
    if (!sharedListsIncomplete) {
      new File(crc).delete();
    }
  }
}
