/*
 * Page store that loads the XML page headers of a zip archive into per-structure maps, leaving out
 * files whose name the filter rejects.
 */
package com.briravio.portal.core.broker.cache.filter.zip;

import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.core.broker.cache.filter.StringFilter;
import com.briravio.portal.cache.zip.ZipPageStore;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.TreeSource;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;

/**
 * Reads {@link TreeMeta} page headers from a zip archive, skipping the
 * names rejected by the filter.
 */
public class ZipCatalog extends ZipPageStore implements Catalog {

    StringFilter filter;

    public ZipCatalog(String fileLocation, Tree schema, StringFilter filter) {
        super(fileLocation, schema);
        this.filter = filter;
        // the archive is opened here, once the filter is set
        super.openArchive(fileLocation, schema);
    }

    @Override
    protected void openArchive(String fileLocation, Tree schema) {
        //override ZipPageStore behaviour
    }

    @Override
    protected void loadEntries() {
        if (archive != null) {
            Enumeration enume = archive.entries();
            ZipEntry z = null;
            String key = null;
            TreeMeta meta = null;
            while (enume.hasMoreElements()) {
                z = (ZipEntry) enume.nextElement();
                // Only files under headersPath ending in .xml are headers; the rest after
                // headersPath has the form structure id, slash, name, .xml.
                if (!z.isDirectory() && z.getName().startsWith(headersPath) && z.getName().endsWith(".xml")) {
                    key = z.getName().substring(headersPath.length());
                    int slashPosition = key.indexOf("/");
                    // The filter sees the name without the structure id, slash and .xml suffix:
                    // 12/home.xml gives home. A null filter accepts all.
                    if (filter != null && !filter.acceptsName(key.substring(slashPosition + 1, key.length() - 4))) {
                        continue;
                    }
                    // For 12/home.xml the structure id is 12, which picks the per-structure map in
                    // pageMaps.
                    int structureRef = Integer.valueOf(key.substring(0, slashPosition));
                    Map localEntries = (Map) pageMaps.get(structureRef);
                    try {
                        meta = TreeSource.instance().load(archive.getInputStream(z));
                        if (meta != null) {
                            // Headers are stored under their own key, not the file name.
                            localEntries.put(meta.getKey(), meta);
                        }
                    } catch (RegistryException e) {
                        // A file that fails to load or parse is printed and skipped; loading
                        // continues with the next entry.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
