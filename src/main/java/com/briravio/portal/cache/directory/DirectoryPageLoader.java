package com.briravio.portal.cache.directory;

import com.briravio.portal.cache.PageCache;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.core.broker.cache.filter.StringFilter;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.TreeSource;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

/**
 * Reads {@link TreeMeta} page headers from a storage directory, skipping the
 * names rejected by the filter. The directory twin of ZipCatalog.
 */
public class DirectoryPageLoader extends PageCache implements Catalog {

    /**
     * Matched against the file name without its last four characters; null lets every page
     * through.
     */
    StringFilter filter;

    /**
     * The filter must be set before pages load, so the superclass constructor's page loading
     * is disabled below and done here afterwards.
     */
    public DirectoryPageLoader(String storagePath, Tree schema, StringFilter filter) {
        super(storagePath, schema);
        this.filter = filter;
        // the pages are loaded here, once the filter is set
        super.initPages(storagePath, schema);
    }

    /**
     * Left empty so the superclass constructor cannot load pages while the filter field is still
     * null.
     */
    @Override
    protected void initPages(String base, Tree shape) {
        //override PageCache behaviour
    }

    @Override
    protected void loadAllPages() {
        // Each table id in pages has a storage directory, and the headers found there go into that
        // table's map.
        Enumeration infoRefs = pages.keys();
        while (infoRefs.hasMoreElements()) {
            int infoRef = (Integer) infoRefs.nextElement();
            Map metaSet = (Map) pages.get(infoRef);
            File dir = new File(pageDirPath(infoRef));
            String[] fileNames = dir.list();
            // list() gives null when the directory is missing or cannot be read; that table then
            // stays empty.
            if (fileNames == null) {
                continue;
            }
            for (int i = 0; i < fileNames.length; i++) {
                File file = new File(dir, fileNames[i]);
                // The filter below drops the last four characters of the name, so "12-3.xml" is
                // matched as "12-3".
                if (!file.isFile() || !isXmlFile(file)) {
                    continue;
                }
                // A null filter accepts every page; the check runs before the header is parsed so
                // rejected pages cost no read.
                if (filter != null && !filter.acceptsName(fileNames[i].substring(0, fileNames[i].length() - 4))) {
                    continue;
                }
                try {
                    TreeMeta meta = TreeSource.instance().load(file.getAbsolutePath());
                    if (meta != null) {
                        // Headers are keyed by their own key, so a later file with the same key
                        // replaces an earlier one.
                        metaSet.put(meta.getKey(), meta);
                    }
                } catch (RegistryException e) {
                    // A header that fails to load is reported and skipped.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
