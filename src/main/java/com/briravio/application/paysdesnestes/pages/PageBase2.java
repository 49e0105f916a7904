/*
 * Shared helpers for portal pages. They read tree rows and node summaries, turn media settings
 * into ImageInfo, VideoInfo and SlideshowInfo values, build getInfoFoi and goBack URLs, and emit
 * JavaScript snippets and CSS class names. Collaborators such as PathResolver, Configuration,
 * Broker, Structure and PortalContext are fetched from the ArgumentList, and several helpers
 * compare against the selected page id stored in the PortalContext. Slideshows take two steps:
 * createSlideshowInfo builds slide lists from nodes titled diaporama.swf, and buildSlideshowScript
 * turns that result into script variables. loadInfoUrl stores the current URL in pageUrl and
 * pageUrlSet, which getPageUrl and isPageUrlSet read back.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.measure.ValueRegistry;
import com.briravio.page.SessionKeys;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.ContextKey;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.filter.FilterParser;
import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.filter.impl.ConfigSettings;
import com.briravio.portal.filter.impl.FragmentFilter;
import com.briravio.portal.filter.impl.IntegerFilter;
import com.briravio.portal.filter.impl.ListValueFilter;
import com.briravio.portal.filter.impl.MediaFilterSet;
import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.render.size.SizeUtils;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.tree.Named;
import com.briravio.portal.tree.NodeFormatter;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Vertex;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base class of the pages: slideshow, media, menu and link helpers.
 */
public abstract class PageBase2 implements ComponentFactory {

    public PageBase2() {

    }

    public static final ContextKey defaultOptions = new ContextKey();

    /**
     * loadInfoUrl updates this together with pageUrl, so it is true exactly when the last URL
     * built there was non-null.
     */
    protected boolean pageUrlSet = false;

    protected boolean ready = false;

    protected Url pageUrl = null;

    protected boolean isPageUrlSet() {
        return pageUrlSet;
    }

    /**
     * Formats milliseconds as minutes and leftover seconds, each padded to two digits; 125000
     * gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". The value -1 gives "?".
     */
    protected String formatDuration(int duration) {
        if (duration == -1) {
            return "?";
        } else {
            NumberFormat f = new DecimalFormat("00");
            String r = f.format(TimeUnit.MILLISECONDS.toMinutes(duration)) + ":" + f.format(
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            return r;
        }
    }

    /**
     * Returns null when the cell has no title. When the summary is empty or has no dimensions, the
     * result is a plain video that does not autoplay and has zero delay and size.
     */
    public static VideoInfo createVideoInfo(Tree row, int column) {
        NodeInfo node = row.getInfo(column);
        VideoInfo video = null;

        if ((node == null) || (node.getTitle() == null) || (node.getTitle().length() <= 0)) {
            video = null;
        } else {
            String desc = node.getSummary();
            if ((desc == null) || (desc.length() == 0)) {
                video = new VideoInfo(node.getTitle(), false, 0, null, 0, 0);
            } else {
                MediaFilterSet filters = new MediaFilterSet();
                filters.matches(desc);
                int[] dims = filters.getDimensions();
                if (dims != null) {
                    // Delays below 1000 count as seconds and are multiplied by 1000 (5 becomes
                    // 5000); 1000 and above are kept as milliseconds.
                    video = new VideoInfo(node.getTitle(), filters.isAutomatic(),
                            (filters.getDelay() < 1000) ? (filters.getDelay() * 1000) : filters.getDelay(),
                            filters.getLegend(), dims[0], dims[1]);
                } else {
                    video = new VideoInfo(node.getTitle(), false, 0, null, 0, 0);
                }
            }
        }

        return video;
    }

    /**
     * Returns "" for zero or negative distances, so the -1 from getDistance renders as nothing.
     * Above 1000 the value is shown in kilometres with at most one decimal, otherwise in whole
     * metres; output uses the default locale's number format.
     */
    static String formatDistance(float distance) {
        String distanceStr;
        if (distance <= 0) {
            distanceStr = "";
        } else {
            NumberFormat fmt = new DecimalFormat();
            float value;
            // Example: 1500 gives 1.5 with " km", while exactly 1000 stays as " m".
            if (distance > 1000) {
                fmt.setMaximumFractionDigits(1);
                value = distance / 1000;
            } else {
                fmt.setMaximumFractionDigits(0);
                value = distance;
            }
            String unit = (distance > 1000) ? " km" : " m";
            distanceStr = fmt.format(value) + unit;
        }
        return distanceStr;
    }

    /**
     * Maps a folder id to kind 1 or 2, and any id not listed to -1; isImageType relies on that -1.
     */
    protected static int getMenuKind(int folderID) {
        int kind = -1;
        switch (folderID) {
        case 20:
        case 30:
        case 40:
        case 90:
        case 100:
        case 50:
        case 53:
        case 60:
        case 80:
        case 141:
        case 150:
        case 151:
        case 155:
        case 158:
        case 160:
        case 360:
            kind = 1;
            break;

        case 324:
            kind = 2;
            break;

        case 320:
        case 375:
        case 555:
            kind = 1;
            break;
        }

        return kind;
    }

    /**
     * Maps a menu id to a fixed level, and any id not listed to -1, which isGroupType tests for.
     */
    protected static int getCategoryLevel(int menuId) {
        int kind = -1;
        switch (menuId) {
        case 20:
        case 100:
        case 50:
        case 53:
        case 80:
        case 155:
        case 160:
        case 30:
        case 40:
            kind = 3;
            break;

        case 150:
            kind = 2;
            break;

        case 90:
            kind = 4;
            break;

        case 60:
            kind = 7;
            break;

        case 141:
            kind = 13;
            break;

        case 151:
        case 158:
            kind = 7;
            break;

        case 375:
            kind = 2;
            break;

        case 320:
            kind = 11;
            break;

        case 324:
            kind = 17;
            break;

        case 360:
            kind = 12;
            break;

        case 555:
            kind = 5;
            break;
        }
        return kind;
    }

    /**
     * Returns null for an untitled cell. With preserve set, autoplay is forced on and the delay is
     * fixed at 3000 whatever the summary says; otherwise the parsed settings apply.
     */
    protected ImageInfo createImageInfo(Tree row, int column, boolean preserve) {

        NodeInfo node = row.getInfo(column);
        ImageInfo image = null;

        if ((node == null) || (node.getTitle() == null) || (node.getTitle().length() <= 0)) {
            image = null;
        } else {
            String params = node.getSummary();
            if ((params == null) || (params.length() == 0)) {
                image = new ImageInfo(this, node.getTitle(), preserve, (preserve) ? 3000 : 0, null);
            } else {
                ConfigSettings configSettings = FilterParser.parseFilter(params);
                if (configSettings == null) {
                    image = new ImageInfo(this, node.getTitle(), preserve, (preserve) ? 3000 : 0, null);
                } else {
                    // Even with preserve set, the legend still comes from the parsed settings.
                    image = new ImageInfo(this, node.getTitle(),
                            (preserve) ? true : configSettings.automatic,
                            (preserve) ? 3000 : ((configSettings.delay < 1000) ? (configSettings.delay * 1000) : configSettings.delay),
                            configSettings.legend);
                }
            }
        }

        return image;
    }

    /**
     * Returns null when the imageFlash filter is absent or empty; otherwise one slide per image,
     * in iteration order, with paths left unresolved.
     */
    protected static List buildFlashSlides(FilterSet set) {
        List slides = null;

        FragmentFilter images = (FragmentFilter) set.findFilter("imageFlash");
        if (images == null) {
            slides = null;
        } else if (images.size() == 0) {
            slides = null;
        } else {
            slides = new LinkedList();

            int[] dims = SizeUtils.getDimensions(set);
            ListValueFilter legends = (ListValueFilter) set.findFilter("legends");

            Iterator slideEnum = images.iterator();
            int i = 1;
            while (slideEnum.hasNext()) {
                SlideItem slide = new SlideItem();
                slide.text = (String) slideEnum.next();
                if (legends != null) {
                    if (legends.size() != 0) {
                        // i starts at 1, so i - 1 picks the legend at the image's zero-based
                        // position; legends are skipped when the filter is missing or empty.
                        slide.legend = legends.getValue(i - 1);
                    }
                }
                slide.index = i++;
                // Every slide shares the one size read from the filter set.
                slide.height = dims[1];
                slide.width = dims[0];
                slides.add(slide);
            }
        }

        return slides;
    }

    /**
     * Like buildFlashSlides, but each path is resolved through the resolver, and slides whose path
     * resolves to null are dropped; a missing or empty imageFlash filter only logs to stderr.
     */
    private List buildSlidesWithTitles(FilterSet set, PathResolver resolver) {
        List slides = null;

        slides = new LinkedList();
        FragmentFilter images = (FragmentFilter) set.findFilter("imageFlash");
        if (images == null) {
            System.err.println("WTF diaporama sans param listImg imageFlash");
        } else if (images.size() == 0) {
            System.err.println("WTF diaporama param listImg imageFlash vide");
        } else {
            int[] dims = SizeUtils.getDimensions(set);
            ListValueFilter legends = (ListValueFilter) set.findFilter("legends");

            Iterator slideEnum = images.iterator();
            int i = 1;
            while (slideEnum.hasNext()) {
                SlideItem slide = new SlideItem();
                slide.text = resolver.resolve((String) slideEnum.next(), true);
                if (legends != null) {
                    if (legends.size() != 0) {
                        slide.legend = legends.getValue(i - 1);
                    }
                }
                slide.index = i++;
                slide.height = dims[1];
                slide.width = dims[0];
                // Dropped slides still use up an index, so indexes can have gaps.
                if (slide.text != null) {
                    slides.add(slide);
                }
            }
        }

        // Null, never an empty list, is what callers see when no slide survives.
        if (slides.size() == 0) {
            slides = null;
        }

        return slides;
    }

    /**
     * Defaults to 3000 ms when nPauseImage is absent or zero. Values above 1000 are kept as
     * milliseconds, others are treated as seconds: 4 gives 4000, and 1000 itself gives 1000 *
     * 1000.
     */
    private int getPauseDelay(FilterSet set) {
        int delay = 3000;

        IntegerFilter timeParam = (IntegerFilter) set.findFilter("nPauseImage");
        if ((timeParam != null) && (timeParam.getValue() != 0)) {
            delay = (timeParam.getValue() > 1000)
                    ? timeParam.getValue()
                    : timeParam.getValue() * 1000;
        }

        return delay;
    }

    /**
     * Height as an integer percentage of width for the first slide; 600 high by 800 wide gives
     * 60000 / 800 = 75. The list must be non-empty and the width non-zero.
     */
    protected int getFirstSlidePercent(List slides) {
        return ((((SlideItem) slides.get(0))).height * 100) / ((SlideItem) slides.get(0)).width;
    }

    protected boolean isGroupType(int menuId) {
        return getCategoryLevel(menuId) != -1;
    }

    protected boolean isImageType(int menuId) {
        return getMenuKind(menuId) != -1;
    }

    /**
     * Only nodes titled "diaporama.swf" are read. Returns null when either node has no media set or
     * its summary does not match that set; otherwise slides and fullSlides stay null when their
     * node does not qualify.
     */
    protected SlideshowInfo createSlideshowInfo(NodeInfo info1, NodeInfo info2,
            ArgumentList args) {
        SlideshowInfo params = null;

        PathResolver resolver = (PathResolver) args.findInstance(PathResolver.class);
        Configuration configuration = (Configuration) args.findInstance(Configuration.class);

        params = new SlideshowInfo();

        FilterSet set = null;
        if ((info1 == null) || (info1.getTitle() == null)
                || (info1.getTitle().length() == 0)
                || !info1.getTitle().equals("diaporama.swf")) {

        } else {

            // Both the configured media set and a summary match are required, and a failure here
            // abandons the whole result even though info2 has not been checked yet.
            set = configuration.findMedia(info1.getTitle());
            boolean ready = set != null && set.matches(info1.getSummary());
            if (!ready) {
                return null;
            } else {
                params.slides = buildSlidesWithTitles(set, resolver);
            }
        }

        // The size check only passes after the info1 branch has run, so set is non-null here; the
        // pause delay is read only when there is more than one slide, and otherwise stays at the
        // default.
        if (params.slides != null && params.slides.size() > 1) {
            params.delay = getPauseDelay(set);
        }
        params.hasSlides = (params.slides != null) && (params.slides.size() > 0);

        if ((info2 == null) || (info2.getTitle() == null)
                || (info2.getTitle().length() == 0)
                || !info2.getTitle().equals("diaporama.swf")) {
        } else {

            // Reuses set, so from here on it refers to info2's media.
            set = configuration.findMedia(info2.getTitle());
            boolean ready = set != null && set.matches(info2.getSummary());
            if (!ready) {
                return null;
            }
            // When info2 does not qualify, fullSlides stays null and hasFullSlides stays false,
            // which buildSlideshowScript depends on before it iterates fullSlides.
            params.fullSlides = buildSlidesWithTitles(set, resolver);
            params.hasFullSlides = (params.fullSlides != null)
                    && (params.fullSlides.size() > 0);
        }
        return params;
    }

    protected String getPageUrl() {
        return (pageUrl != null) ? pageUrl.url : "";
    }

    /**
     * Follows only the first link in the cell, using its label as the broker reference. It returns
     * null for a missing or empty link list, for a null first entry, or when the broker throws.
     */
    public Tree getLinkedPage(Tree row, int column, Broker broker) {
        Tree tree = null;

        NodeList link = row.getNodes(column);

        if ((link == null) || (link.getCount() == 0)) {
            return null;
        }

        Named entry = link.getItem(0);

        if (entry != null) {
            try {
                tree = broker.getRef(entry.getLabel());
            } catch (BrokerException e) {
                e.printStackTrace();
            }
        }

        return tree;

    }

    /**
     * Builds a getInfoFoi URL from the cell's link labels. The first becomes id and each further
     * label becomes id1, id2 and so on; labels a, b and c give "getInfoFoi?id=a&id1=b&id2=c&TS="
     * followed by the current milliseconds.
     */
    protected Url buildInfoUrl(Tree row, int column) {
        // Extraire de la liste de liens la page à charger
        NodeList link = row.getNodes(column);

        if ((link == null) || (link.getCount() == 0)) {
            return null;
        }

        Named entry = link.getItem(0);

        if (entry != null) {

            String url = entry.getLabel();

            if (link.getCount() > 1) {
                for (int i = 1; i < link.getCount(); i++) {
                    url += "&id" + i + "=" + link.getItem(i).getLabel();
                }
            }

            // The timestamp makes each call yield a different URL, and the link list's own label
            // becomes the Url's numeric id, or -1 when it is not an integer.
            return new Url("getInfoFoi?id=" + url + "&TS="
                    + System.currentTimeMillis(), link.getLabel());
        }

        return null;
    }

    /**
     * Produces the same URL as buildInfoUrl; args is not read.
     */
    protected Url buildInfoUrlWithHandler(Tree row, int column,
            ArgumentList args) {

        NodeList link = row.getNodes(column);

        if ((link == null) || (link.getCount() == 0)) {
            return null;
        }

        Named entry = link.getItem(0);

        if (entry != null) {

            String url = entry.getLabel();

            if (link.getCount() > 1) {
                for (int i = 1; i < link.getCount(); i++) {
                    url += "&id" + i + "=" + link.getItem(i).getLabel();
                }
            }

            return new Url("getInfoFoi?id=" + url + "&TS="
                    + System.currentTimeMillis(), link.getLabel());
        }

        return null;
    }

    /**
     * Returns 1 when a URL was built and stored, 0 otherwise. A failed load also clears
     * pageUrlSet, but pageUrl is set to null, so getPageUrl then returns "".
     */
    protected int loadInfoUrl(Tree row, int column) {
        boolean loaded = false;

        pageUrl = buildInfoUrl(row, column);

        if (pageUrl != null) {
            pageUrlSet = true;
            loaded = true;
        } else {
            pageUrlSet = false;
            loaded = false;
        }

        return (loaded) ? 1 : 0;
    }

    protected String ensureHttpPrefix(String url) {

        String retUrl = url.trim();
        if (!retUrl.toLowerCase().startsWith("http://")
                && !retUrl.toLowerCase().startsWith("https://")) {
            retUrl = "http://" + retUrl;
        }

        return retUrl;
    }

    protected boolean isReady() {
        return ready;
    }

    protected boolean isEnabled(ArgumentList args) {
        return true;
    }

    protected boolean isEnabledFor(String pageName, ArgumentList args) {
        return true;
    }

    protected String getMenuItemClass(ArgumentList args) {
        return "main_menu_item";
    }

    protected String getMenuItemClassFor(String pageName, ArgumentList args) {
        return "main_menu_item";
    }

    protected String getMenuClass(ArgumentList args) {
        PortalContext ctx = (PortalContext) args.findInstance(PortalContext.class);

        String selected = (String) ctx.getValue(SessionKeys.pageKey);
        return "main_menu_item";
    }

    protected boolean isPageAvailable(ArgumentList args) {
        PortalContext ctx = (PortalContext) args.findInstance(PortalContext.class);

        String selected = (String) ctx.getValue(SessionKeys.pageKey);
        return (selected == null) ? true : true;
    }

    protected String getActiveMenuClass(String pageName, ArgumentList args) {
        PortalContext ctx = (PortalContext) args.findInstance(PortalContext.class);

        String selected = (String) ctx.getValue(SessionKeys.pageKey);
        // With no page selected, every item is disabled; otherwise only the item whose name equals
        // the selected id is active.
        return (selected == null) ? "main_menu_item main_menu_item_disabled"
                : (selected == null) || (pageName == null) || !selected.equals(pageName)
                        ? "main_menu_item"
                        : "main_menu_item main_menu_item_active";
    }

    /**
     * Delegates to NodeFormatter with the Structure found in args; renderDefaultPage below makes
     * the same call with the fixed ids 100 and 1.
     */
    protected String renderNavigation(Tree tree, int folderID, int defaultID, ArgumentList args) {
        Structure folder = (Structure) args.findInstance(Structure.class);

        return NodeFormatter.formatValueAt(tree, folder, folderID, defaultID);
    }

    protected String renderDefaultPage(Tree tree, ArgumentList args) {
        Structure folder = (Structure) args.findInstance(Structure.class);
        return NodeFormatter.formatValueAt(tree, folder, 100, 1);
    }

    protected String trimText(String text) {
        return (text.trim());
    }

    /**
     * Escapes s for a JavaScript string literal delimited by quote: backslashes, that quote and
     * line breaks are escaped, every other character is kept.
     */
    protected static String escapeJsString(String s, char quote) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again; a"b with quote '"' becomes a\"b. U+2028 and U+2029 are escaped
        // because JavaScript treats them as line terminators.
        return s.replace("\\", "\\\\").replace(String.valueOf(quote), "\\" + quote).replace("\r", "\\r")
                .replace("\n", "\\n").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Always emits hasFS and hasDiapo, with both false when info is null. swiperThumb and
     * diapoDelai are emitted only when info is present, and the full-screen variables only when
     * full slides exist.
     */
    protected String buildSlideshowScript(SlideshowInfo info) {
        StringBuffer buf = new StringBuffer();

        buf.append("var hasFS = ");
        buf.append((info != null) && (info.hasFullSlides) ? "true" : "false");
        buf.append(";");

        buf.append("var hasDiapo = ");
        buf.append((info != null) && info.hasSlides ? "true" : "false");
        buf.append(";");

        if (info != null) {
            buf.append("var swiperThumb;");
            buf.append("var diapoDelai = ");
            buf.append(info.delay);
            buf.append(";");
            // img_fullscreen is built as three parallel arrays in the same slide order: escaped
            // paths, escaped legends, and one [width, height] pair per slide.
            if (info.hasFullSlides) {
                buf.append("var swiperFull;");
                buf.append("var checkIfCurrentSlideIsLastSlide = 0;");
                buf.append("var isFullLegendeDisplayed = true;");
                buf.append("var isFullLegendeToggleClicked = false;");
                buf.append("var isFullDiaporamaBeingDisplayed = false;");
                buf.append("var buttonLegendeText = ").append("\"").append(LanguageManager.translateKey("diapo.legend")).append("\"").append(";");

                // Chargement du contenu des diapositives
                buf.append("var img_fullscreen = new Array([");
                Iterator slideEnum = info.fullSlides.iterator();
                while (slideEnum.hasNext()) {
                    buf.append("\"");
                    SlideItem slide = (SlideItem) slideEnum.next();
                    buf.append(escapeJsString(slide.text, '"'));
                    buf.append("\"");
                    if (slideEnum.hasNext()) {
                        buf.append(",");
                    }
                }
                buf.append("],[");

                // Chargement du texte de chaque légende
                slideEnum = info.fullSlides.iterator();
                while (slideEnum.hasNext()) {
                    String slideLegend = ((SlideItem) slideEnum.next()).legend;
                    // A missing legend is written as "", which keeps the legend array the same
                    // length as the path array.
                    if (slideLegend == null) {
                        slideLegend = "";
                    }
                    buf.append("\"");
                    buf.append(escapeJsString(slideLegend, '"'));
                    buf.append("\"");
                    if (slideEnum.hasNext()) {
                        buf.append(",");
                    }
                }
                buf.append("],");

                // Chargement de la taille de chaque dimension
                buf.append("[");
                slideEnum = info.fullSlides.iterator();
                while (slideEnum.hasNext()) {
                    buf.append("[");
                    SlideItem slide = (SlideItem) slideEnum.next();
                    buf.append(slide.width);
                    buf.append(",");
                    buf.append(slide.height);
                    buf.append("]");
                    if (slideEnum.hasNext()) {
                        buf.append(",");
                    }
                }
                buf.append("]);");
            }
        }

        return buf.toString();
    }

    /**
     * -1 marks that there is no scroll target; the position is still written as a quoted float
     * string, so 120 appears as '120.0'.
     */
    protected String buildScrollScript(float scrollTo) {
        StringBuffer buf = new StringBuffer();

        buf.append("var hasElementToScrollTo = ");
        buf.append((scrollTo == -1) ? "false" : "true");
        buf.append("; var posToScrollTo = '").append(scrollTo).append("';");

        return buf.toString();
    }

    /**
     * Falls back to the id 10-homepage when no page is selected in the session.
     */
    protected String getInfoLink(ArgumentList args) {
        PortalContext ctx = (PortalContext) args.findInstance(PortalContext.class);

        String selected = (String) ctx.getValue(SessionKeys.pageKey);

        return (selected != null)
                ? "javascript:jsGo.go('getInfoFoi?id=" + selected + "')"
                : "javascript:jsGo.go('getInfoFoi?id=10-homepage')";
    }

    /**
     * azimuth is appended only when a non-empty roomId is present; roomId r1 with azimuth 90 gives
     * "goBack?TS=<millis>&roomId=r1&azimuth=90".
     */
    protected String buildGoBackUrl(Map params) {
        String url = "";

        String roomID = (String) params.get("roomId");
        if ((roomID != null) && (roomID.length() > 0)) {
            url = "&roomId=" + roomID;
            String azimuth = (String) params.get("azimuth");
            if ((azimuth != null) && (azimuth.length() > 0)) {
                url += "&azimuth=" + azimuth;
            }
        }

        return new Url("goBack?TS="
                + System.currentTimeMillis() + url).url;
    }

    /**
     * Returns -1 when args holds no ValueRegistry; otherwise it returns the registry's value for
     * name.
     */
    protected float getDistance(String name, ArgumentList args) {
        ValueRegistry registry = (ValueRegistry) args.findInstance(ValueRegistry.class);

        return (registry == null) ? -1.0f : registry.getValue(name);
    }

    protected String getGeoNavLink(Tree answer, ArgumentList args) {

        // Only an empty tree whose children object is a Vertex yields a link, and only when the
        // context has a transformer. The transformed result is written as index 1 then index 0.
        if ((answer.isEmpty()) && (answer.getChildren() instanceof Vertex)) {
            Vertex point = (Vertex) answer.getChildren();
            PortalContext ctx = (PortalContext) args.findInstance(PortalContext.class);
            IGeoTransformer geoTransform = ctx.getGeoTransformer();
            if (geoTransform != null) {
                double[] wgsPos = geoTransform.transform(point.getX(), point.getY(), point.getZ());
                return "nav:" + wgsPos[1] + "," + wgsPos[0];
            }
        }

        return null;
    }

    /**
     * Trims the name and replaces each space character with a hyphen, so " Le Mont " becomes
     * "Le-Mont"; tabs and other whitespace are left as they are.
     */
    protected String toSlug(String name) {
        return name.trim().replace(' ', '-');
    }

    /**
     * False when no page is selected; otherwise true for a null pageID or any id that differs from
     * the selection.
     */
    protected boolean isOtherThanCurrent(String pageID, ArgumentList args) {
        PortalContext ctx = (PortalContext) args.findInstance(PortalContext.class);

        String selected = (String) ctx.getValue(SessionKeys.pageKey);

        return (selected == null) ? false
                : (pageID == null) || !selected.equals(pageID);
    }

    /**
     * For English, a single space before : ? ! or ; is removed. Other languages turn that space
     * into &nbsp;, so "Quoi ?" becomes "Quoi&nbsp;?" and the mark stays on the word's line.
     */
    public static String escapeFrenchPunctuation(String str) {
        if (str != null && str.length() != 0) {
            if ("EN".equals(com.briravio.page2.LanguageManager.getLanguageCode().toUpperCase())) {
                str = str.replace(" :", ":").replace(" ?", "?").replace(" !", "!").replace(" ;", ";");
            } else {
                str = str.replace(" :", ("&nbsp;:")).replace(" ?", ("&nbsp;?")).replace(" !", ("&nbsp;!")).replace(" ;", ("&nbsp;;"));
            }
        }
        return str;
    }
}
