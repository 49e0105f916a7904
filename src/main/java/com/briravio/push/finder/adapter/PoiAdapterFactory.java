package com.briravio.push.finder.adapter;

import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.core.broker.cache.filter.StringFilter;
import com.briravio.portal.core.broker.cache.filter.zip.ZipCatalog;
import com.briravio.portal.cache.zip.ZipPageStore;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.cache.SourceFactory;

/**
 * Factory of the new or discovered POI.
 */
public class PoiAdapterFactory implements SourceFactory
{

    /**
     * Checks if the POI is found in the expected location.
     * 
     * @param path localization of the POI in absolute path
     * @return <code>true</code> if the POI is packaged
     */
    public static boolean isValidPoi(String path)
    {
        // Validity is judged only by whether the path is packaged in the zip store.
        return ZipPageStore.isPackaged(path);
    }

    /* (non-Javadoc)
     * @see com.briravio.cache.SourceFactory#create(java.lang.String, com.briravio.portal.b.b.structure.Tree, com.briravio.portal.core.broker.cache.filter.StringFilter)
     */
    @Override
    public Catalog create(String path, Tree settings, StringFilter filter)
    {
        // Each call builds a new catalog over the given path.
        return new ZipCatalog(path, settings, filter);
    }
}
