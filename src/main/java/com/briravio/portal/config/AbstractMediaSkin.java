/*
 * Keeps filter sets by media name on top of the shared configuration loading. Loading runs the
 * base configuration first, then registers the diaporama set and passes itself to
 * LanguageManager.setTranslator. Lookups return the stored set's copy(), or null.
 */
package com.briravio.portal.config;

import com.briravio.page2.LanguageManager;
import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.resource.PathResolver;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMediaSkin extends AbstractConfiguration {

    protected Map media = new HashMap();

    @Override
    public FilterSet findMedia(String name) {
        if (name == null) {
            return null;
        }
        // The .swf suffix is dropped, so "diaporama.swf" and "diaporama" find the same entry.
        String key = (name.endsWith(".swf")) ? name.substring(0, name.length() - ".swf".length()) : name;
        FilterSet mParameter = (FilterSet) this.media.get(key);
        return (mParameter == null) ? null : mParameter.copy();
    }

    @Override
    protected void loadConfiguration(InputStream config, InputStream props, PathResolver locator, List entryList, String path) {
        super.loadConfiguration(config, props, locator, entryList, path);

        DiaporamaSkin mp = new DiaporamaSkin();
        this.media.put(mp.getName(), mp);

        LanguageManager.setTranslator(this);
    }
}
