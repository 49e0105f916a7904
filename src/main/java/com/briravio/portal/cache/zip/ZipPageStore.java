package com.briravio.portal.cache.zip;

import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.filter2.Clause;
import com.briravio.portal.filter2.ClauseIterator;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.filter2.RecordFilter;
import com.briravio.portal.filter2.RecordMatcher;
import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.table.RowSink;
import com.briravio.portal.table.Table;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.TreeProvider;
import com.briravio.portal.tree.TreeSource;
import com.briravio.util.StreamUtil;
import util.IntHashtable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Catalog of structure pages packaged in a zip archive (h.cam or h.jar): page
 * headers per table id under "headers/", records as XML entries under "ifois/".
 * The packaged twin of {@link com.briravio.portal.cache.PageCache}.
 */
public class ZipPageStore implements Catalog {
    /**
     * Names of the archive that marks a packaged store, in the order they are looked for.
     */
    private static final String[] ARCHIVE_NAMES = {"h.cam", "h.jar"};

    /**
     * Directory levels below a path searched for the archive by isPackaged.
     */
    private static final int MARKER_DEPTH = 3;

    /**
     * The open archive, null when none was found or it could not be opened.
     */
    protected ZipFile archive = null;

    /**
     * Prefix of the page header entries, followed by "<table id>/<name>.xml".
     */
    protected String headersPath = "headers/";

    /**
     * Prefix of the XML record entries, followed by "<key>.xml".
     */
    protected String ifoisPath = "ifois/";

    /**
     * Page maps (page key to page) by table id.
     */
    protected IntHashtable pageMaps = new IntHashtable();

    /**
     * Ids of the tables whose page maps exist.
     */
    protected int[] loadedIds = new int[0];

    /**
     * the structure schema organizing the structure record pages.
     */
    protected Tree criteria = null;

    /**
     * @param zipPath the archive itself, or the directory holding h.cam or h.jar.
     * @param schema  the structure schema to use; if null, it is read from ifois/LocalCriteria.xml in the archive.
     */
    public ZipPageStore(String zipPath, Tree schema) {
        // Runs from the constructor, so subclass overrides run before subclass fields are set.
        openArchive(zipPath, schema);
    }

    /**
     * Tells whether an archive marker (h.cam or h.jar) lies in the path or up to three levels below it.
     *
     * @param path directory to search.
     * @return true if the path holds packaged pages.
     */
    public static boolean isPackaged(String path) {
        if (path == null) {
            return false;
        }
        MarkerFileScanner scanner = new MarkerFileScanner();
        // The result is the scanner's done flag after a walk limited to MARKER_DEPTH levels.
        scanner.walk(new File(path), MARKER_DEPTH);
        return scanner.done;
    }

    /**
     * Returns the archive file for a location: the location itself when it is a file,
     * otherwise the first of h.cam and h.jar found in it, or null.
     */
    protected File findArchive(String fileLocation) {
        File location = new File(fileLocation);
        // A path naming a file is taken as the archive, whatever its name.
        if (location.isFile()) {
            return location;
        }
        // h.cam is looked for before h.jar, so it wins when both are present.
        for (int i = 0; i < ARCHIVE_NAMES.length; i++) {
            File file = new File(location, ARCHIVE_NAMES[i]);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Opens the archive, sets the schema, creates the page maps for the numeric
     * header directories and loads the pages found in them.
     *
     * @param fileLocation the archive, or the directory holding it.
     * @param schema       structure schema; if null, it is read from the archive.
     */
    protected void openArchive(String fileLocation, Tree schema) {
        // Set before any early return, so getSchema gives the passed schema even when no archive
        // opens.
        criteria = schema;
        File file = findArchive(fileLocation);

        if (file == null) {
            // Without an archive the store stays empty.
            new BrokerException(2, new IOException("No packaged pages in " + fileLocation)).printStackTrace();
            return;
        }

        try {
            // On failure archive stays null, so loadEntries loads nothing and getRef reports every
            // key missing.
            archive = new ZipFile(file);
        } catch (IOException ex) {
            new BrokerException(6, ex).printStackTrace();
            return;
        }

        // An explicit schema always wins over LocalCriteria.xml.
        if (criteria == null) {
            ZipEntry entry = archive.getEntry(ifoisPath + "LocalCriteria.xml");
            if (entry != null) {
                InputStream in = null;
                try {
                    in = archive.getInputStream(entry);
                    // The loaded schema takes a fresh id. If it fails to load, criteria stays null
                    // and loadPageMap then creates no page map.
                    criteria = StructureLoader.instance().load(in, IdCounter.nextId());
                } catch (RegistryException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    StreamUtil.close(in);
                }
            }
        }

        // one page map for each numeric header directory.
        for (Enumeration e = archive.entries(); e.hasMoreElements(); ) {
            String name = ((ZipEntry) e.nextElement()).getName();
            if (!name.startsWith(headersPath)) {
                continue;
            }
            // For "headers/12/a.xml" the prefix length is 8, slash is 10 and dirName is "12".
            int slash = name.indexOf('/', headersPath.length());
            // -1 means no subdirectory, and a slash right after the prefix means an empty name, as
            // in "headers//a.xml".
            if (slash <= headersPath.length()) {
                continue;
            }
            String dirName = name.substring(headersPath.length(), slash);
            if (isNumeric(dirName)) {
                // Every entry of a directory leads here; repeated calls for the same id return the
                // existing map.
                loadPageMap(Integer.parseInt(dirName));
            }
        }

        // A second pass over the entries, so each header finds its table's page map already
        // created.
        loadEntries();
    }

    /**
     * One or more digits; the empty name gives false.
     */
    private static boolean isNumeric(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i))) {
                return false;
            }
        }
        return name.length() > 0;
    }

    private Map loadPageMap(int id) {
        // only tables known to the schema get a page map, and only once.
        if (criteria == null || criteria.getStructure(id) == null) {
            return null;
        }
        Map pageMap = (Map) pageMaps.get(id);
        if (pageMap != null) {
            return pageMap;
        }

        pageMap = new HashMap();
        pageMaps.put(id, pageMap);

        // loadedIds grows by one per new table in first-seen order, which is the order getPage's
        // brute force search follows.
        int[] includeIds = new int[loadedIds.length + 1];
        System.arraycopy(loadedIds, 0, includeIds, 0, loadedIds.length);
        includeIds[loadedIds.length] = id;
        loadedIds = includeIds;

        return pageMap;
    }

    /**
     * Loads the page headers of every table that has a page map.
     */
    protected void loadEntries() {
        if (archive == null) {
            return;
        }
        for (Enumeration e = archive.entries(); e.hasMoreElements(); ) {
            ZipEntry z = (ZipEntry) e.nextElement();
            String name = z.getName();
            // Only .xml files under headers/ are parsed; key is the rest of the path, e.g.
            // "12/a.xml".
            if (z.isDirectory() || !name.startsWith(headersPath) || !name.endsWith(".xml")) {
                continue;
            }
            String key = name.substring(headersPath.length());
            int slashPosition = key.indexOf("/");
            // slashPosition 0 means an empty table id; -1 means the entry lies directly under
            // headers/.
            if (slashPosition <= 0 || !isNumeric(key.substring(0, slashPosition))) {
                continue;
            }
            // Header directories for tables unknown to the schema are ignored.
            Map localEntries = (Map) pageMaps.get(Integer.parseInt(key.substring(0, slashPosition)));
            if (localEntries == null) {
                continue;
            }
            InputStream in = null;
            try {
                in = archive.getInputStream(z);
                TreeMeta meta = TreeSource.instance().load(in);
                if (meta != null) {
                    // A later entry with the same key replaces the earlier one.
                    localEntries.put(meta.getKey(), meta);
                }
            } catch (RegistryException er) {
                // A bad entry is reported and skipped so the other pages still load.
                new Exception("Error while loading entry : " + name, er).printStackTrace();
            } catch (IOException er) {
                new Exception("Error while loading entry : " + name, er).printStackTrace();
            } finally {
                StreamUtil.close(in);
            }
        }
    }

    @Override
    public Tree getSchema() {
        return criteria;
    }

    @Override
    public TreeMeta getPage(String key) throws BrokerException {
        // get the table id by using the page key
        int end = key.indexOf("-");

        if (end != -1) {
            try {
                Map metaSet = (Map) pageMaps.get(Integer.parseInt(key.substring(0, end)));
                if (metaSet != null && metaSet.get(key) != null) {
                    return (TreeMeta) metaSet.get(key);
                }
            } catch (NumberFormatException ex) {
                // fall through
            }
        }

        // need to do a brute force search
        for (int i = 0; i < loadedIds.length; i++) {
            // Every id in loadedIds had its map put by loadPageMap first, so the map lookup is
            // never null.
            Object meta = ((Map) pageMaps.get(loadedIds[i])).get(key);
            if (meta != null) {
                return (TreeMeta) meta;
            }
        }

        // Code 2 means no loaded table holds the key.
        throw new BrokerException(2);
    }

    /**
     * Returns the record stored in the archive with the given key.
     */
    @Override
    public com.briravio.portal.tree.Tree getRef(String key) throws BrokerException {
        // Without an archive every key is reported with code 2, like a missing entry.
        ZipEntry entry = archive == null ? null : archive.getEntry(ifoisPath + key + ".xml");
        if (entry == null) {
            throw new BrokerException(2);
        }
        InputStream in = null;
        try {
            in = archive.getInputStream(entry);
            // Records are parsed with TreeProvider, headers with TreeSource; the two give
            // different types.
            return TreeProvider.instance().load(in);
        } catch (RegistryException ex) {
            // Code 7 means the record could not be parsed, code 2 means it could not be read.
            throw new BrokerException(7, ex);
        } catch (IOException ex) {
            throw new BrokerException(2, ex);
        } finally {
            StreamUtil.close(in);
        }
    }

    @Override
    public Table query(FilterSpec spec) throws BrokerException {
        // Matches are added to the table the spec supplies, and that same table is returned.
        Table result = spec.getSelection();
        RecordMatcher recordMatcher = spec.getRecordMatcher();
        MatcherGroup geoMatcher = spec.getRowMatcher();
        CriteriaFilter pageFilter = null;

        if (geoMatcher != null) {
            // The number of matchers picks the test: 0 uses includes, 1 excludes, 2 requires.
            if (geoMatcher.count() == 0) {
                pageFilter = new ExactCriteriaFilter(geoMatcher);
            } else if (geoMatcher.count() == 2) {
                pageFilter = new ContainsCriteriaFilter(geoMatcher);
            } else if (geoMatcher.count() == 1) {
                pageFilter = new MatchCriteriaFilter(geoMatcher);
            }
        }

        ClauseIterator iterator = spec.getClauses();

        while (iterator.hasNext()) {
            Clause clause = iterator.currentClause();
            int id = clause.getIndex();
            Map pageSet = (Map) pageMaps.get(id);
            // Tables that are not loaded or have no pages add nothing to the result.
            if (pageSet == null || pageSet.size() == 0) {
                continue;
            }
            addMatchingPages(result, recordMatcher, pageFilter, clause.getFilter(), id, pageSet);
        }
        return result;
    }

    /**
     * Adds the pages passing the record matcher, the geometry filter and the record filter
     * (each skipped when null) to the row of the given table.
     */
    private void addMatchingPages(Table result, RecordMatcher recordMatcher, CriteriaFilter pageFilter,
                                  RecordFilter recordFilter, int tableId, Map pageSet) throws BrokerException {
        RowSink sink = null;

        // The record filter needs the full record, so it runs last, after the cheaper header tests
        // have passed.
        for (Enumeration<TreeMeta> i = Collections.enumeration(pageSet.values()); i.hasMoreElements(); ) {
            TreeMeta candidate = i.nextElement();

            if (recordMatcher != null && !recordMatcher.matches(candidate)) {
                continue;
            }
            // A hidden page counts as fitting the geometry filter.
            if (pageFilter != null && candidate.isVisible() && !pageFilter.matches(candidate.getTransform())) {
                continue;
            }
            // getRef reads and parses the archive entry; a BrokerException from it ends the whole
            // query.
            if (recordFilter != null && !recordFilter.matches(getRef(candidate.getKey()))) {
                continue;
            }

            // The row is created lazily so a table with no matching page adds no row to the result.
            if (sink == null) {
                sink = result.asIndexer().getRow(tableId).asSink();
            }
            sink.accept(candidate);
        }
    }
}
