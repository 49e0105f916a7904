/*
 * Builds the whole HTML page for the practical-information list and returns it as a
 * LabelComponent. It loads a PageList from the tree's nodes and the profile broker and turns it
 * into items with buildItems. It then writes, in document order, the head resources, an optional
 * swiper slideshow, the title, subtitle and description, the item list, an optional back button
 * and the four-entry bottom menu. Before rendering it sets the inherited flags, ready to true and
 * pageUrlSet to false, and the bottom-button section is gated by isReady and isPageUrlSet. Every
 * part goes into one StringBuffer, so moving a block changes how the elements nest.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.page2.LanguageManager;
import com.briravio.font.FontController;
import com.briravio.m.pages.PageList;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.resource.PathResolver;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InfosPratiquesPage  extends PoiListBuilder {

    @Override
    public Component create(Tag tag, ComponentKey key) {
        // Every service used below is looked up from this ArgumentList by class. The PortalContext
        // result is dereferenced at once, so a missing PortalContext fails here, before any HTML
        // is built.
        ArgumentList args = (ArgumentList) key;
        PortalContext storageClient = (PortalContext) args.findInstance(PortalContext.class);
        Broker broker = storageClient.getProfileDatabase();

        Tree ti = (Tree) tag;
        // The listed entries come from the tree's nodes at index 1, grouped under the tree title
        // and read through the profile broker. buildItems turns this PageList into the items
        // rendered in the body section.
        PageList pageList = new PageList(ti.getTitle(), ti.getNodes(1), broker);

        List pois = buildItems(pageList, args);

        // Both assignments must stay before the bottom-button section, which is written only when
        // isReady() or isPageUrlSet() is true.
        ready = true;

        pageUrlSet = false;

        // Resources
        PathResolver locator = (PathResolver) ((Configuration) args.findInstance(Configuration.class)).getLocator();
        FontController fontManager = (FontController) args.findInstance(FontController.class);

        // The first Map found in the arguments is kept only to build the back-button target
        // through buildGoBackUrl.
        Map poiInfo = (Map) args.findInstance(Map.class);

        String pageTitle = ti.getName();
        String pageDescription = ti.getDescription();
        // The subtitle is printed only when it is non-null and not blank after trim. The
        // description further down is printed whenever it is non-null, even if it is empty.
        String pageSubtitle = renderDefaultPage(ti, args);
        // The slideshow is built from tree infos 1 and 2 and may be null. Its inline script and
        // its swiper markup are both skipped unless it is non-null and hasSlides is true.
        SlideshowInfo slideshowInfo = createSlideshowInfo(ti.getInfo(1), ti.getInfo(2), args);

        float firstLevelDistance = getDistance(ti.getTitle(), args);

        // ------------------------------------------------------------------------------------
        // GENERATE HTML
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!doctype html>\n");
        buffer.append("<html>\n");
        buffer.append("<head>\n");
        buffer.append("<meta charset=\"UTF-8\">\n");
        buffer.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        buffer.append("<link type=\"text/css\" href=\"").append(locator.resolve("/css/main.min.css", true)).append("\" rel=\"stylesheet\">\n");

        buffer.append("<script>");
        // The scroll script is always written, unlike the slideshow script. The ready handler at
        // the end guards hasDiapo with typeof but reads hasPosToScrollTo directly, so it depends
        // on this block being present.
        buffer.append(buildScrollScript(firstLevelDistance));
        buffer.append("</script>\n");

        if (slideshowInfo != null && slideshowInfo.hasSlides) {
            buffer.append("<script>");
            buffer.append(buildSlideshowScript(slideshowInfo));
            buffer.append("</script>");
        }

        // The libraries load after the inline scripts. jQuery must load before the body's closing
        // script, which calls $(document).ready.
        buffer.append("<script type=\"text/javascript\" src=\"").append(locator.resolve("/js/jquery.min.js", true)).append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"").append(locator.resolve("/js/swiper.min.js", true)).append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"").append(locator.resolve("/js/generated/briravio.min.js", true)).append("\"></script>\n");

        buffer.append("</head>\n");

        buffer.append("<body id=\"id_infos_pratiques\" class=\"");
        // The font class falls back to fontSize_M when no FontController is supplied. For example,
        // with no controller and language code "FR", the class is "fontSize_M page_infos_pratiques
        // body_fr body_with_bottom_button_wrapper".
        buffer.append((fontManager != null ? fontManager.getBodyClass() : "fontSize_M") + " page_infos_pratiques body_" + LanguageManager.getLanguageCode().toLowerCase());
        buffer.append(" body_with_bottom_button_wrapper");
        buffer.append("\" ontouchstart=\"\">\n");
        buffer.append("<div class=\"main_content\">\n");
        buffer.append("<div class=\"header_wrapper\">\n");

        // --------------------------------------------------- DIAPO ---------------------------------------------------
        if (slideshowInfo != null && slideshowInfo.hasSlides) {
            buffer.append("<div class=\"swiper-container\" style=\"");
            // The container's padding-bottom is a percentage taken from getFirstSlidePercent over
            // the whole slide list.
            buffer.append("padding-bottom: " + getFirstSlidePercent(slideshowInfo.slides) + "%;");
            buffer.append("\">\n");
            buffer.append("<div class=\"swiper-wrapper\">\n");

            Iterator slideItemIterator = slideshowInfo.slides.listIterator();
            while (slideItemIterator.hasNext()) {
                SlideItem slideItem = (SlideItem) slideItemIterator.next();

                buffer.append("<div class=\"swiper-slide\">\n");

                // The legend overlay is written only for a non-empty legend. The slide's image src
                // is the item's text field, appended as is.
                if (slideItem.legend != null && slideItem.legend.length() != 0) {
                    buffer.append("<div class=\"swiper-legende\">\n");
                    buffer.append("<div class=\"swiper-legende-text\">");
                    buffer.append(slideItem.legend);
                    buffer.append("</div>\n");
                    buffer.append("</div>");
                }

                if (slideItem != null) {
                    buffer.append("<img src=\"");
                    buffer.append(slideItem.text);
                    buffer.append("\">");
                }

                buffer.append("</div>\n");
            }

            buffer.append("</div>\n");

            buffer.append("<div class=\"swiper-pagination  display_none\">\n");
            buffer.append("<div class=\"clear\"></div>\n");
            buffer.append("</div>\n");

            buffer.append("</div>");
        }

        // --------------------------------------------------- PAGE TITLE ---------------------------------------------------
        buffer.append("<div class=\"page_title_container\">\n");
        buffer.append("<div class=\"page_title_wrapper\">\n");
        buffer.append("<div class=\"page_title\">");
        buffer.append(pageTitle);
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("</div>\n");

        // --------------------------------------------------- PAGE SUBTITLE ---------------------------------------------------
        if (pageSubtitle != null && pageSubtitle.trim().length() != 0) {
            buffer.append("<div class=\"page_subtitle\">");
            buffer.append(pageSubtitle);
            buffer.append("</div>");
        }

        // --------------------------------------------------- PAGE DESCRIPTION ---------------------------------------------------
        if (pageDescription != null) {
            buffer.append("<div class=\"description\">");
            buffer.append(pageDescription);
            buffer.append("</div>");
        }

        // --------------------------------------------------- BODY ---------------------------------------------------
        buffer.append("<div class=\"liste liste--liste-etroite colonnes-2\">\n");

        // A null or empty item list leaves the list container empty but still writes it.
        if (pois != null && pois.size() != 0) {
            Iterator poiItemIterator = pois.listIterator();
            while (poiItemIterator.hasNext()) {
                PoiItem poiItem = (PoiItem) poiItemIterator.next();

                // Only ListItem entries are rendered; any other PoiItem is skipped without output.
                // For example, poiId 42 gives id "liste_item_42", and infoUrl becomes the onclick
                // handler unchanged.
                if (poiItem instanceof ListItem) {
                    buffer.append("<a id=\"");
                    buffer.append("liste_item_" + ((ListItem) poiItem).poiId);
                    buffer.append("\" class=\"");
                    buffer.append("liste_item" + " " + poiItem.cssClasses);
                    buffer.append("\" onclick=\"");
                    buffer.append(((ListItem) poiItem).infoUrl);
                    buffer.append("\">\n");

                    buffer.append("<div class=\"list_item_graphics_container\">\n");
                    buffer.append("<div class=\"liste_item_icone\"></div>\n");
                    buffer.append("</div>\n");

                    buffer.append("<div class=\"liste_item_text\">\n");

                    // When the name is null, the text wrapper is still written but stays empty.
                    if (((ListItem) poiItem).name != null) {
                        buffer.append("<div class=\"liste_item_text_line\">");
                        buffer.append(((ListItem) poiItem).name);
                        buffer.append("</div>");
                    }

                    buffer.append("</div>\n");
                    buffer.append("<div class=\"liste_item_highlight\">\n");
                    buffer.append("</div>\n");
                    buffer.append("<div class=\"liste_item_highlight\">\n");
                    buffer.append("</div>\n");

                    buffer.append("</a>");
                }
            }
        }

        // The first closing tag ends the list container and the second ends main_content, opened
        // right after body.
        buffer.append("</div>\n");

        buffer.append("</div>\n");

        // --------------------------------------------------- BOTTOM BUTTONS ---------------------------------------------------
        if (isReady() || isPageUrlSet()) {
            buffer.append("<div class=\"bottom_button_wrapper\">\n");

            if (isReady()) {
                buffer.append("<a class=\"bottom_button  bottom_button_retour\" href=\"");
                // The back target from buildGoBackUrl is placed inside single quotes in a jsGo.go
                // call.
                buffer.append("javascript:jsGo.go('" + buildGoBackUrl(poiInfo) + "')");
                buffer.append("\">");
                buffer.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
                buffer.append("</a>");
            }

            buffer.append("</div>");
        }

        // --------------------------------------------------- MENU ---------------------------------------------------
        buffer.append("<nav class=\"main_menu  main_menu_4 \">\n");

        // Homepage
        buffer.append("<a class=\"");
        // Each of the four menu entries takes its class from an inherited helper. It gets an href
        // only when its matching check passes, so an entry without an href is shown but does
        // nothing when tapped.
        buffer.append(getMenuItemClass(args));
        buffer.append("\"");

        if (isEnabled(args)) {
            buffer.append(" href=\"");
            buffer.append("javascript:jsGo.go('getInfoFoi?id=10-homepage')");
            buffer.append("\"");
        }

        buffer.append(">\n");
        buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        buffer.append("<span>");
        buffer.append(LanguageManager.translateKey("menu.home.title"));
        buffer.append("</span>\n");
        buffer.append("</a>\n");

        // Steps
        buffer.append("<a class=\"");
        // The Steps entry passes the tree title to decide both its active class and whether it
        // links to getInfoLink.
        buffer.append(getActiveMenuClass(ti.getTitle(), args));
        buffer.append("\"");

        if (isOtherThanCurrent(ti.getTitle(), args)) {
            buffer.append(" href=\"");
            buffer.append(getInfoLink(args));
            buffer.append("\"");
        }

        buffer.append(">\n");
        buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        buffer.append("<span>");
        buffer.append(LanguageManager.translateKey("menu.steps.title"));
        buffer.append("</span>\n");
        buffer.append("</a>\n");

        // Map
        buffer.append("<a class=\"");
        buffer.append(getMenuClass(args));
        buffer.append("\"");

        if (isPageAvailable(args)) {
            buffer.append(" href=\"");
            buffer.append("javascript:jsGo.go('getMapPage')");
            buffer.append("\"");
        }

        buffer.append(">\n");
        buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        buffer.append("<span>");
        buffer.append(LanguageManager.translateKey("menu.map.title"));
        buffer.append("</span>\n");
        buffer.append("</a>\n");

        // Lexique
        buffer.append("<a class=\"");
        // The Lexique entry is also checked against the tree title and, when enabled, goes to the
        // fixed id 800-infos.
        buffer.append(getMenuItemClassFor(ti.getTitle(), args));
        buffer.append("\"");

        if (isEnabledFor(ti.getTitle(), args)) {
            buffer.append(" href=\"");
            buffer.append("javascript:jsGo.go('getInfoFoi?id=800-infos')");
            buffer.append("\"");
        }

        buffer.append(">\n");
        buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        buffer.append("<span>");
        buffer.append(LanguageManager.translateKey("menu.lexique.title"));
        buffer.append("</span>\n");
        buffer.append("</a>\n");

        buffer.append("<div class=\"clear\"></div>\n");

        buffer.append("</nav>\n");

        buffer.append("<script>\n");

        buffer.append("        $(document).ready(function () {\n");
        buffer.append("            preventGhostClick(500);\n");
        buffer.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
        // The slideshow thumbnails start only when hasDiapo is defined and true, using diapoDelai
        // and hasFS scoped to this page's body id.
        buffer.append("                initDiaporamaThumb('id_infos_pratiques', diapoDelai, hasFS);\n");
        buffer.append("            displayBottomButtonWrapperScroll('id_infos_pratiques');\n");

        buffer.append("            if (hasPosToScrollTo)\n");
        buffer.append("                scrollToPos('id_infos_pratiques', posToScrollTo);\n");
        buffer.append("        });\n");
        buffer.append("    </script>\n");
        buffer.append("</body>\n");
        buffer.append("</html>\n");

        // The finished HTML is wrapped with the original tag so that the caller gets a single
        // component.
        return new LabelComponent(buffer.toString(), tag);
    }
}
