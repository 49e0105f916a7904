package com.briravio.portal.cache;

import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.filter2.Clause;
import com.briravio.portal.filter2.ClauseIterator;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.filter2.RecordFilter;
import com.briravio.portal.filter2.RecordMatcher;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.table.RowSink;
import com.briravio.portal.table.Table;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.TreeProvider;
import com.briravio.portal.tree.TreeSource;
import util.IntHashtable;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Catalog of structure pages kept on disk: page headers per table id under
 * "headers", records as XML files under "ifois".
 */
public class PageCache implements Catalog {
    /**
     * Directory of the XML records.
     */
    private String ifoisDir = null;

    /**
     * Directory of the page headers, one subdirectory per table id.
     */
    private String headersDir = null;

    /**
     * Directory of the properties.
     */
    private String propsDir = null;

    /**
     * Page maps (page key to page) by table id.
     */
    protected IntHashtable pages = new IntHashtable();

    /**
     * Ids of the tables whose page maps are loaded.
     */
    protected int[] loadedIds = new int[0];

    /**
     * the structure schema organizing the structure record pages.
     */
    protected Tree criteria = null;

    /**
     * Default constructor.
     *
     * @param base      base directory of the catalog.
     * @param structure the structure schema to use.
     */
    public PageCache(String base, Tree structure) {
        // Runs from the constructor, so subclass overrides of initPages or setUpStorage run before
        // subclass fields are set.
        initPages(base, structure);
    }

    /**
     * Adds all given pages to the row of the given table in the result.
     *
     * @param result result record table.
     * @param id     table id of the pages.
     * @param pages  pages to add to the results.
     */
    private void addPagesTo(Table result, int id, Map pages) {
        // The row is fetched even when the map is empty; the filtered variants fetch it only on
        // the first match.
        RowSink sink = result.asIndexer().getRow(id).asSink();

        for (Enumeration<TreeMeta> i = Collections.enumeration(pages.values()); i.hasMoreElements(); ) {
            sink.accept(i.nextElement());
        }
    }

    private void addFilteredPages(Table result, int id, Map pageSet, RecordFilter filter)
            throws BrokerException {
        RowSink sink = null;

        for (Enumeration<TreeMeta> i = Collections.enumeration(pageSet.values()); i.hasMoreElements(); ) {
            TreeMeta child = i.nextElement();
            // Each page costs one XML record load, and a read failure aborts the whole query with
            // a BrokerException.
            com.briravio.portal.tree.Tree recordRef = getRef(child.getKey());
            boolean match = filter.matches(recordRef);

            if (match) {
                // The row is created lazily so a table with no matching page adds no row to the
                // result.
                if (sink == null) {
                    sink = result.asIndexer().getRow(id).asSink();
                }

                sink.accept(child);
            }
        }
    }

    private void addPagesByFilter(Table result, PageFilter pageFilter, int id, Map pageSet) {
        RowSink sink = null;

        for (Enumeration<TreeMeta> i = Collections.enumeration(pageSet.values()); i.hasMoreElements(); ) {
            TreeMeta child = i.nextElement();

            // skip visible pages whose geometry does not pass the filter.
            if (child.isVisible() && !pageFilter.matches(child.getTransform())) {
                continue;
            }

            // a matching page was found, add it to the result.

            if (sink == null) {
                sink = result.asIndexer().getRow(id).asSink();
            }

            sink.accept(child);
        }
    }

    private void addPagesByFilterAndCriteria(Table result, PageFilter pageFilter, int id, Map pageSet,
                                             RecordFilter childRecordFilter) throws BrokerException {
        RowSink sink = null;

        for (Enumeration<TreeMeta> i = Collections.enumeration(pageSet.values()); i.hasMoreElements(); ) {
            TreeMeta child = i.nextElement();

            // skip visible pages whose geometry does not pass the filter.
            if (child.isVisible() && !pageFilter.matches(child.getTransform())) {
                continue;
            }

            com.briravio.portal.tree.Tree recordRef = getRef(child.getKey());
            boolean match = childRecordFilter.matches(recordRef);

            if (!match) {
                continue;
            }

            if (sink == null) {
                sink = result.asIndexer().getRow(id).asSink();
            }

            sink.accept(child);
        }
    }

    private void addPagesWithCriteria(Table result, PageFilter pageFilter, Clause clause, int id, Map pageSet)
            throws BrokerException {

        RecordFilter childRecordFilter = clause.getFilter();

        // if there are no child record criteria, check geometries only
        if (childRecordFilter == null) {
            addPagesByFilter(result, pageFilter, id, pageSet);
        } // otherwise both geometry units and record criteria must be matched.
        else {
            addPagesByFilterAndCriteria(result, pageFilter, id, pageSet, childRecordFilter);
        }
    }

    private void addMatchingPages(Table result, RecordMatcher recordMatcher, PageFilter pageFilter, Clause clause,
                                  int tableId, Map pageSet) throws BrokerException {
        RowSink sink = null;
        RecordFilter childRecordFilter = clause.getFilter();

        // check each page against the record matcher, the geometry filter and the record filter.

        for (Enumeration<TreeMeta> i = Collections.enumeration(pageSet.values()); i.hasMoreElements(); ) {
            TreeMeta candidate = i.nextElement();

            boolean matches = recordMatcher.matches(candidate);

            if (!matches) {
                continue;
            }

            // A missing geometry filter or a hidden page counts as fitting; this check runs before
            // the record load so pages that fail it cost no file read.
            boolean fits = (pageFilter == null) || !candidate.isVisible()
                    || pageFilter.matches(candidate.getTransform());

            if (!fits) {
                continue;
            }

            // Reset so that without a record filter every page passing the first two tests is
            // added.
            matches = true;

            if (childRecordFilter != null) {
                com.briravio.portal.tree.Tree recordRef = getRef(candidate.getKey());
                matches = childRecordFilter.matches(recordRef);
            }

            if (!matches) {
                continue;
            } // a matching page was found, add it to the result.

            if (sink == null) {
                sink = result.asIndexer().getRow(tableId).asSink();
            }

            sink.accept(candidate);

        }
    }

    private void addPagesWithCriteriaOnly(Table result, Clause clause, int id, Map pageSet) throws BrokerException {
        RecordFilter childRecordFilter = clause.getFilter();

        // add all child elements to the result record set.
        if (childRecordFilter == null) {
            addPagesTo(result, id, pageSet);
        } // add child elements which match the criteria only.
        else {
            addFilteredPages(result, id, pageSet, childRecordFilter);
        }
    }

    private Map loadPageMap(int id) {
        HashMap pageMap = null;

        // only tables known to the schema get a page map
        if (criteria == null || criteria.getStructure(id) == null) {
            return pageMap;
        }

        pageMap = new HashMap();
        // Registered before the directory is created, so a failure to create it still leaves an
        // empty map in place.
        pages.put(id, pageMap);

        // Grows loadedIds by one per call; calling twice with the same id puts it in the array
        // twice and replaces its map.
        int[] includeIds = new int[loadedIds.length + 1];

        if (loadedIds.length > 0) {
            System.arraycopy(loadedIds, 0, includeIds, 0, loadedIds.length);
        }

        includeIds[loadedIds.length] = id;
        loadedIds = includeIds;

        try {
            File path = new File(pageDirPath(id));

            if (!path.exists()) {
                path.mkdirs();
            }
        } catch (Exception ex) {
            // The exception is only printed, never thrown; the map is returned anyway.
            new BrokerException(6, ex).printStackTrace();
        }

        return pageMap;
    }

    /**
     * Returns the path of the XML record with the given key.
     *
     * @param id key of the record.
     * @return path of the XML record.
     */
    private final String xmlPath(String id) {
        // No separator is added because ifoisDir already ends with one.
        return ifoisDir + id + ".xml";
    }

    /**
     * Returns the tree schema used to organise the structure record set.
     *
     * @return the tree schema used to organise the structure record set.
     */
    @Override
    public Tree getSchema() {
        return criteria;
    }

    /**
     * Returns the specific page referred to by the unique page key.
     *
     * @param key page key.
     * @return the specific page referred to by the unique page key.
     * @throws BrokerException if no loaded table holds the page.
     */
    @Override
    public TreeMeta getPage(String key) throws BrokerException {
        TreeMeta treeMeta = null;
        String tableId = null;

        // get the table id by using the page key
        int end = key.indexOf("-");

        if (end != -1) {
            // read the table id from the page key.
            try {
                tableId = key.substring(0, end);
                // A non-numeric prefix raises NumberFormatException, which falls back to the full
                // search below.
                int id = Integer.valueOf(tableId);

                // retrieve the page.
                Map metaSet = (Map) pages.get(id);

                if (metaSet != null) {
                    Object meta = metaSet.get(key);

                    if (meta != null) {
                        return (TreeMeta) meta;
                    }
                }
            } catch (NumberFormatException ex) {
                // fall through
            }
        }

        // need to do a brute force search
        for (int i = 0; i < loadedIds.length; i++) {
            int id = loadedIds[i];
            Map metaSet = (Map) pages.get(id);
            Object meta = metaSet.get(key);

            if (meta != null) {
                treeMeta = (TreeMeta) meta;
                break;
            }
        }

        if (treeMeta == null) {
            // Code 2 means no loaded table holds the key.
            throw new BrokerException(2);
        }

        return treeMeta;
    }

    @Override
    public Table query(FilterSpec spec) throws BrokerException {
        // Matches are added to the table the spec supplies, and that same table is returned.
        Table result = spec.getSelection();
        RecordMatcher recordMatcher = spec.getRecordMatcher();
        MatcherGroup geoMatcher = spec.getRowMatcher();
        PageFilter pageFilter = null;

        if (geoMatcher != null) {
            // The number of matchers picks the test: 0 uses includes, 1 excludes, 2 requires. Any
            // other count leaves no geometry filter.
            if (geoMatcher.count() == 0) {
                pageFilter = new ExactPageFilter(geoMatcher);
            } else if (geoMatcher.count() == 2) {
                pageFilter = new ContainsPageFilter(geoMatcher);
            } else if (geoMatcher.count() == 1) {
                pageFilter = new MatchPageFilter(geoMatcher);
            }
        }

        ClauseIterator iterator = spec.getClauses();

        while (iterator.hasNext()) {
            Clause clause = iterator.currentClause();
            int id = clause.getIndex();
            Map pageSet = (Map) pages.get(id);
            // Tables that are not loaded or have no pages add nothing to the result.
            if (pageSet == null || pageSet.size() == 0) {
                continue;
            }

            // 1. just get all the records - no selections.

            if (recordMatcher == null && pageFilter == null) {
                addPagesWithCriteriaOnly(result, clause, id, pageSet);
            } // 2. just get those records
            // that pass the geometry and record criteria.
            else if (recordMatcher == null) {
                addPagesWithCriteria(result, pageFilter, clause, id, pageSet);
            } // 3. just get those records that pass the record matcher
            // and the criteria above.
            else {
                addMatchingPages(result, recordMatcher, pageFilter, clause, id, pageSet);
            }
        }
        return result;
    }

    /**
     * Returns the directory of the page headers of a table.
     *
     * @param id table id.
     * @return directory of the page headers of the table.
     */
    protected final String pageDirPath(int id) {
        // headersDir ends with a separator, so id 12 gives "<base>/headers/12/".
        return headersDir + id + File.separator;
    }

    /**
     * Tells whether the file name ends in ".xml".
     *
     * @param file file to test.
     * @return true if the file name ends in ".xml".
     */
    protected final boolean isXmlFile(File file) {
        String name = file.getName();
        // The length must exceed 4, so a file named just ".xml" is rejected; the case is ignored.
        return name.length() > 4 && name.substring(name.length() - 4, name.length()).equalsIgnoreCase(".xml");
    }

    /**
     * Returns the record stored with the given <CODE>key</CODE>.
     *
     * @param key unique identifier of the reference in question.
     * @return record stored with the given <CODE>key</CODE>.
     * @throws BrokerException if the record cannot be read.
     */
    @Override
    public com.briravio.portal.tree.Tree getRef(String key) throws BrokerException {
        com.briravio.portal.tree.Tree result = null;

        try {
            String xmlFilePath = xmlPath(key);
            result = TreeProvider.instance().load(xmlFilePath);
            return result;
        } catch (RegistryException ex) {
            // Code 7 means the record could not be parsed, code 2 means it could not be read.
            throw new BrokerException(7, ex);
        } catch (IOException ex) {
            throw new BrokerException(2, ex);
        }
    }

    /**
     * Loads the page headers of every table that has a page map.
     */
    protected void loadAllPages() {
        // Only ids given a page map in setUpStorage are loaded, so header directories for tables
        // unknown to the schema are ignored.
        Enumeration infoRefs = pages.keys();

        int infoRef = -1;
        Map metaSet = null;
        File dir = null;

        while (infoRefs.hasMoreElements()) {
            infoRef = (Integer) infoRefs.nextElement();
            metaSet = (Map) pages.get(infoRef);
            dir = new File(pageDirPath(infoRef));

            if (!dir.exists()) {
                continue;
            }

            String[] fileNames = dir.list();
            // dir.list returns null on a read error, which would throw here.
            for (int i = 0; i < fileNames.length; i++) {
                File file = new File(dir.getAbsolutePath() + File.separator + fileNames[i]);
                if (!file.isFile() || !isXmlFile(file)) {
                    continue;
                }

                try {
                    TreeMeta metaRef = TreeSource.instance().load(file.getAbsolutePath());
                    if (metaRef != null) {
                        // A later file with the same key replaces the earlier one.
                        metaSet.put(metaRef.getKey(), metaRef);
                    }

                } catch (RegistryException er) {
                    // A bad file is reported and skipped so the other pages still load.
                    new Exception("Error while loading file : " + file.getAbsolutePath(), er).printStackTrace();
                } catch (IOException e) {
                    new Exception("Error while loading file : " + file.getAbsolutePath(), e).printStackTrace();
                }
            }
        }
    }

    /**
     * Sets up the storage and loads the pages found in it.
     *
     * @param base  base directory for persistent storage of the pages.
     * @param shape structure schema; if null, it is read from LocalCriteria.xml.
     */
    protected void initPages(String base, Tree shape) {
        // Page maps must exist before loadAllPages, which only fills maps that are already
        // present.
        setUpStorage(base, shape);
        loadAllPages();
    }

    /**
     * Creates the storage directories, sets the schema and creates the page maps
     * for the numeric header directories.
     *
     * @param base  base directory for persistent storage of the pages.
     * @param shape structure schema; if null, it is read from LocalCriteria.xml.
     */
    protected void setUpStorage(String base, Tree shape) {
        // create the storage directories.
        ifoisDir = base + File.separator + "ifois" + File.separator;
        File ifoisPath = new File(ifoisDir);

        if (!ifoisPath.exists()) {
            ifoisPath.mkdirs();
        }

        headersDir = base + File.separator + "headers" + File.separator;
        File headersFile = new File(headersDir);

        if (!headersFile.exists()) {
            headersFile.mkdirs();
        }

        propsDir = base + File.separator + "props" + File.separator;

        File propsFile = new File(propsDir);

        if (!propsFile.exists()) {
            propsFile.mkdirs();
        }

        // An explicit schema always wins over LocalCriteria.xml.
        criteria = shape;

        if (criteria == null) {
            String localCriteriaPath = new StringBuilder().append(ifoisDir).append("LocalCriteria.xml").toString();

            try {
                criteria = StructureLoader.instance().load(localCriteriaPath);
            } catch (RegistryException ex) {
                ex.printStackTrace();
            } catch (IOException er) {
                // no local criteria file
            }
        }

        // one page map for each numeric header directory.
        File dir = new File(headersDir);
        String[] dirList = null;
        dirList = dir.list(new NumericNameFilter(this));

        if (dirList != null) {
            for (int i = 0; i < dirList.length; i++) {
                // The name filter is expected to let only numeric names through; any other name
                // would make parseInt throw.
                int key = Integer.parseInt(dirList[i]);
                loadPageMap(key);
            }
        }
    }
}
