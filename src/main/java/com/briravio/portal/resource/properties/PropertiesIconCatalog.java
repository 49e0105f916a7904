/*
 * Builds an icon map from properties whose keys start with "icon.", where each value gives width,
 * height and path. Icon streams are opened through the resolver stored on each entry.
 */
package com.briravio.portal.resource.properties;

import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.resource.IconEntry;
import com.briravio.portal.resource.PathResolver;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class PropertiesIconCatalog implements IconCatalog {
    protected Map icons = new HashMap();

    public PropertiesIconCatalog(PathResolver rs, Properties props) {
        loadIcons(rs, props);
    }

    public InputStream openStream(String key) throws FileNotFoundException {
        IconEntry entry;
        // An unknown key returns null rather than throwing FileNotFoundException.
        return ((entry = (IconEntry) icons.get(key)) != null) ? entry.getSource()
                .openStream(entry.getPath()) : null;
    }

    public void loadIcons(PathResolver rs, Properties props) {
        Enumeration names = props.propertyNames();
        while (names.hasMoreElements()) {
            String key = names.nextElement().toString();
            if (key.startsWith("icon.")) {
                String name = key.substring("icon.".length());
                // The entry icon.save=16,16,img/save.png is stored under "save". Fewer than three
                // comma-separated parts throws NoSuchElementException, and any extra parts are
                // ignored.
                StringTokenizer st = new StringTokenizer(
                        props.getProperty(key), ",");

                String w = st.nextToken();
                String h = st.nextToken();
                String path = st.nextToken();
                // Calling loadIcons again replaces earlier entries that have the same name.
                icons.put(name, new IconEntry(w, h, path, rs));
            }
        }
    }

    public IconEntry getIcon(String key) {
        return (IconEntry) icons.get(key);
    }
}
