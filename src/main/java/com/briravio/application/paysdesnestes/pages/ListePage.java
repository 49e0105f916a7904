/*
 * Builds the complete HTML document for the list page and returns it as a LabelComponent. It
 * follows the same path as the lexicon page: tree plus arguments, then a PageList, then
 * buildItems, then one StringBuffer. On top of that it adds an optional slideshow built from the
 * tree's info slots 1 and 2, an optional list header taken from child 2, a two-column boxed list
 * with item images, and a continue button. slideShowInfo may be null, and every slideshow block
 * checks for that before reading hasSlides or hasFullSlides. The main menu lists its entries in
 * the order home, steps, map, lexique, which differs from the lexicon page.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.font.FontController;
import com.briravio.page2.LanguageManager;
import com.briravio.m.pages.PageList;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListePage extends PoiListBuilder
{
    /**
     * Render the list page as HTML
     */
    @Override
    public Component create(Tag tag, ComponentKey categoryKey)
    {
        boolean hasHeader = false;
        List children = null;

        // get configuration
        ArgumentList arguments = (ArgumentList) categoryKey;
        // get broker
        PortalContext context = (PortalContext) arguments.findInstance(PortalContext.class);
        // If no PortalContext is among the arguments, this dereference throws before any output is
        // produced.
        Broker broker = context.getProfileDatabase();
        // get page list
        Tree tree = (Tree) tag;
        // The tree title, its level-1 nodes and the broker form the PageList that buildItems turns
        // into the rendered items.
        PageList pageList = new PageList(tree.getTitle(), tree.getNodes(1), broker);

        // get info
        NodeInfo iconInfo = tree.getInfo(1);
        // Info slot 1 is passed to createSlideshowInfo as the icon info and slot 2 as the image
        // info; the order of the two arguments matters.
        NodeInfo imageInfo = tree.getInfo(2);

        // build child objects
        children = buildItems(pageList, arguments);

        // These inherited flags feed the isReady() and isPageUrlSet() checks that decide which
        // bottom buttons are emitted.
        ready = true;

        pageUrlSet = false;


        // check for presence of list header
        Node node = tree.getChild(2);
        // A header exists only when child 2 exists and its value is non-null and non-empty. For
        // example, a child 2 with an empty value leaves hasHeader false.
        if (node != null && node.getValue() != null && node.getValue().length() != 0)
        {
            hasHeader = true;
        }
        else
        {
            hasHeader = false;
        }

        
        // build style sheet reference
        PathResolver locator = (PathResolver) ((Configuration) arguments.findInstance(Configuration.class)).getLocator();
        
        FontController fontController = (FontController) arguments.findInstance(FontController.class);

        // The Map found in the arguments is used only to build the back button's URL.
        Map sessionAttributes = (Map) arguments.findInstance(Map.class);
        
        // setup page main values
        String pageTitle = tree.getName();
        String description = tree.getDescription();
        String backgroundTitle = tree.getTitle();
        // The label from getLabel becomes the subtitle, and only when it is not blank after
        // trimming.
        String labelValue = getLabel(tree, arguments);
        // The result may be null, so each later slideshow test checks for null before reading its
        // flags.
        SlideshowInfo slideShowInfo = createSlideshowInfo(iconInfo, imageInfo, arguments);

        // node is dereferenced only when hasHeader is true, so a missing child 2 yields an empty
        // header string instead of a NullPointerException.
        String headerValue = hasHeader ? node.getValue() : "";
        
        float heightPercent = getDistance(tree.getTitle(), arguments);

        // setup document header
        StringBuffer out = new StringBuffer();

        out.append("<!doctype html>\n");
        out.append("<html>\n");
        out.append("<head>\n");
        out.append("<meta charset=\"UTF-8\">\n");
        out.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        out.append("<link type=\"text/css\" href=\"");
        out.append(locator.resolve("/css/main.min.css", true));
        out.append("\" rel=\"stylesheet\">\n");
        out.append("<script>");
        // The scroll script is inlined in the head before the optional slideshow script and before
        // the external scripts load.
        out.append(buildScrollScript(heightPercent));
        out.append("</script>\n");
        // The slideshow configuration script is emitted only when there are slides. The ready
        // handler at the end reads its variables behind a typeof guard.
        if (slideShowInfo != null && slideShowInfo.hasSlides)
        {
            out.append("<script>");
            out.append(buildSlideshowScript(slideShowInfo));
            out.append("</script>");
        }
        out.append("<script type=\"text/javascript\" src=\"");
        out.append(locator.resolve("/js/jquery.min.js", true));
        out.append("\"></script>\n");
        out.append("<script type=\"text/javascript\" src=\"");
        // Swiper and the tap plugin must load before the bundled briravio script that uses them.
        out.append(locator.resolve("/js/swiper.min.js", true));
        out.append("\"></script>\n");
        out.append("<script type=\"text/javascript\" src=\"");
        out.append(locator.resolve("/js/jquery.tap.min.js", true));
        out.append("\"></script>\n");
        out.append("<script type=\"text/javascript\" src=\"");
        out.append(locator.resolve("/js/generated/briravio.min.js", true));
        out.append("\"></script>\n");
        out.append("</head>\n");

        // setup document body
        out.append("<body id=\"id_page_liste\" class=\"");
        out.append((fontController != null ? fontController.getBodyClass() : "fontSize_M") +
                " page_liste body_" + LanguageManager.getLanguageCode().toLowerCase() + " body_with_bottom_button_wrapper");
        out.append("\" ontouchstart=\"\">\n");
        out.append("<div class=\"main_content\">\n");

        // setup page top
        out.append("<div class=\"header_wrapper\">\n");
        // When there are slides, the slideshow sits inside header_wrapper, above the title. Its
        // height is reserved through a percentage bottom padding; for instance, a
        // getFirstSlidePercent result of 56.25 gives padding-bottom: 56.25%;.
        if (slideShowInfo != null && slideShowInfo.hasSlides)
        {
            out.append("<div class=\"swiper-container\" style=\"");
            out.append("padding-bottom: " + getFirstSlidePercent(slideShowInfo.slides) + "%;");
            out.append("\">\n");
            out.append("<div class=\"swiper-wrapper\">\n");
            for (Iterator<SlideItem> i = slideShowInfo.slides.listIterator(); i.hasNext();)
            {
                SlideItem slideItem = i.next();
                out.append("<div class=\"swiper-slide\">\n");
                // optional slide legend
                if (slideItem.legend != null && slideItem.legend.length() != 0)
                {
                    // A legend block is written only for a non-empty legend, and it comes before
                    // the image inside the same slide.
                    out.append("<div class=\"swiper-legende\">\n");
                    out.append("<div class=\"swiper-legende-text\">");
                    out.append(slideItem.legend);
                    out.append("</div>\n");
                    out.append("</div>");
                }
                if (slideItem != null)
                {
                    // The slide's text field is used as the image source URL.
                    out.append("<img src=\"");
                    out.append(slideItem.text);
                    out.append("\">");
                }
                out.append("</div>\n");
            }
            out.append("</div>\n");
            // slideshow footer : pagination + fullscreen button
            out.append("<div class=\"swiper-pagination  display_none\">\n");
            out.append("<div class=\"clear\"></div>\n");
            out.append("</div>\n");
            out.append("<a class=\"button_image  display_none\" href=\"javascript:openDiaporamaFullscreen('id_page_liste');\">\n");
            out.append("</a>\n");
            out.append("</div>");
        }
        // setup page title block
        out.append("<div class=\"page_title_container\">\n");
        out.append("<div class=\"page_title_wrapper\">\n");
        out.append("<div class=\"page_title\">");
        out.append(pageTitle);
        out.append("</div>\n");
        out.append("</div>\n");
        out.append("</div>\n");
        // This tag closes header_wrapper, which holds both the optional slideshow and the title
        // container.
        out.append("</div>\n");

        // setup page subtitle
        if (labelValue != null && labelValue.trim().length() != 0)
        {
            out.append("<div class=\"page_subtitle\">");
            out.append(labelValue);
            out.append("</div>");
        }
        // setup page description
        if (description != null)
        {
            out.append("<div class=\"description\">");
            out.append(description);
            out.append("</div>");
        }
        // Unlike the lexicon page, the boxed list container and its header are left out entirely
        // when there are no items.
        if (children != null && children.size() != 0)
        {
            // setup list box
            out.append("<div class=\"liste_encadree_container\">\n");
            // The header block, with a default icon and the text from child 2, appears only inside
            // a non-empty list.
            if (hasHeader)
            {
                // setup list header if present
                out.append("<div class=\"liste_header\">\n");
                out.append("<div class=\"liste_header_icon  liste_header_icon_default\">\n");
                out.append("</div>\n");
                out.append("<div class=\"liste_header_text\">");
                out.append(headerValue);
                out.append("</div>\n");
                out.append("</div>");
            }
            out.append("<div class=\"liste colonnes-2\">\n");
            if (children != null && children.size() != 0)
            {
                for (Iterator<PoiItem> i = children.listIterator(); i.hasNext();)
                {
                    PoiItem item = i.next();
                    // render list item
                    if (item instanceof ListItem)
                    {
                        out.append("<a id=\"");
                        // The anchor id comes from the POI id, and infoUrl is placed raw into
                        // onclick, so it must already be executable JavaScript.
                        out.append("liste_item_" + ((ListItem) item).poiId);
                        out.append("\" class=\"");
                        out.append("liste_item " + item.cssClasses);
                        out.append("\" onclick=\"");
                        out.append(((ListItem) item).infoUrl);
                        out.append("\">\n");

                        out.append("<div class=\"list_item_graphics_container\">\n");
                        // render list item icon
                        out.append("<div class=\"liste_item_icone\"></div>\n");
                        out.append("<div class=\"liste_item_image\"");
                            // The item image gets an inline background-image only when iconUrl is
                            // non-null; otherwise the div has no style and relies on the
                            // stylesheet.
                            if (((ListItem) item).iconUrl != null)
                            {
                                out.append(" style=\"");
                                out.append("background-image: url(" + ((ListItem) item).iconUrl  + ");");
                                out.append("\"");
                            }
                        out.append(">");
                        out.append("</div>\n");
                        out.append("</div>\n");
                        // render list item icon frame
                        out.append("<div class=\"liste_item_icone_container\">\n");
                        out.append("<div class=\"liste_item_icone\">\n");
                        out.append("</div>\n");
                        out.append("</div>\n");
                        // render list item text
                        out.append("<div class=\"liste_item_text\">\n");
                        // A null name leaves the text container empty rather than writing an empty
                        // line div.
                        if (((ListItem) item).name != null)
                        {
                            out.append("<div class=\"liste_item_text_line\">");
                            out.append(((ListItem) item).name);
                            out.append("</div>");
                        }
                        out.append("</div>\n");
                        out.append("<div class=\"liste_item_highlight\"></div>\n");
                        out.append("<div class=\"icon_visited\"></div>\n");
                        out.append("</a>");
                    }
                }
            }
            out.append("</div>\n");
            out.append("</div>");
        }
        // This tag closes the main_content div opened right after the body tag.
        out.append("</div>\n");

        // setup bottom button
        if (isReady() || isPageUrlSet())
        {
            out.append("<div class=\"bottom_button_wrapper\">\n");
            out.append("<div class=\"bottom_button_container\">\n");

            // build back button
            if (isReady())
            {
                out.append("<a class=\"bottom_button " + " bottom_button_retour\" href=\"");
                out.append("javascript:jsGo.go('" + buildGoBackUrl(sessionAttributes) + "')");
                out.append("\">");
                out.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
                out.append("</a>");
            }

            // build continue button
            if (isPageUrlSet())
            {
                out.append("<a class=\"bottom_button " + " bottom_button_continuer\" href=\"");
                out.append("javascript:jsGo.go('" + getPageUrl() + "')");
                out.append("\">");
                out.append("<span>" + LanguageManager.translateKey("poi.next") + "</span>");
                out.append("</a>");
            }

            out.append("</div>\n");
            out.append("</div>");
        }

        // setup main menu
        out.append("<nav class=\"main_menu  main_menu_4 \">\n");
        // home page
        out.append("<a class=\"");
        out.append(getMenuItemClass(arguments));
        out.append("\"");
        // An entry whose check fails keeps its class but gets no href, so it shows as an inert
        // menu item.
        if (isEnabled(arguments))
        {
            out.append(" href=\"");
            out.append("javascript:jsGo.go('getInfoFoi?id=10-homepage')");
            out.append("\"");
        }
        out.append(">\n");
        out.append("<div class=\"main_menu_item_icon\"></div>\n");
        out.append("<span>");
        out.append(LanguageManager.translateKey("menu.home.title"));
        out.append("</span>\n");
        out.append("</a>\n");
        // steps page
        out.append("<a class=\"");
        out.append(getActiveMenuClass(backgroundTitle, arguments));
        out.append("\"");
        // The steps entry decides its link from the tree title, so a page can mark its own entry
        // as current by leaving the link out.
        if (isOtherThanCurrent(backgroundTitle, arguments))
        {
            out.append(" href=\"");
            out.append(getInfoLink(arguments));
            out.append("\"");
        }
        out.append(">\n");
        out.append("<div class=\"main_menu_item_icon\"></div>\n");
        out.append("<span>");
        out.append(LanguageManager.translateKey("menu.steps.title"));
        out.append("</span>\n");
        out.append("</a>\n");
        // map page
        out.append("<a class=\"");
        out.append(getMenuClass(arguments));
        out.append("\"");
        if (isPageAvailable(arguments))
        {
            out.append(" href=\"");
            out.append("javascript:jsGo.go('getMapPage')");
            out.append("\"");
        }
        out.append(">\n");
        out.append("<div class=\"main_menu_item_icon\"></div>\n");
        out.append("<span>");
        out.append(LanguageManager.translateKey("menu.map.title"));
        out.append("</span>\n");
        out.append("</a>\n");
        // lexique page
        out.append("<a class=\"");
        out.append(getMenuItemClassFor(backgroundTitle, arguments));
        out.append("\"");
        // Whether the lexique entry links to its info page depends on isEnabledFor with the tree
        // title.
        if (isEnabledFor(backgroundTitle, arguments))
        {
            out.append(" href=\"");
            out.append("javascript:jsGo.go('getInfoFoi?id=800-infos')");
            out.append("\"");
        }
        out.append(">\n");
        out.append("<div class=\"main_menu_item_icon\"></div>\n");
        out.append("<span>");
        out.append(LanguageManager.translateKey("menu.lexique.title"));
        out.append("</span>\n");
        out.append("</a>\n");
        // close main menu
        out.append("<div class=\"clear\"></div>\n");
        out.append("</nav>\n");

        // maximized slideshow
        if (slideShowInfo != null && slideShowInfo.hasFullSlides)
        {
            out.append("<div class=\"swiper-container-full  swiper-container-full-hidden\">\n");
            out.append("<div class=\"swiper-wrapper\"></div>\n");
            out.append("<div class=\"swiper-pagination\"></div>\n");
            out.append("<a class=\"button_image button_image--close\" href=\"javascript:closeDiaporamaFullscreen('id_page_liste');\">\n");
            out.append("</a>\n");
            out.append("</div>");
        }

        // start body scripts
        out.append("<script>\n");
        // prevent ghost clicks
        out.append("        $(document).ready(function () {\n");
        out.append("            preventGhostClick(500);\n");
        // manage slideshow
        out.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
        out.append("                initDiaporamaThumb('id_page_liste', diapoDelai, hasFS);\n");
        out.append("            displayBottomButtonWrapperScroll('id_page_liste');\n");
        // Unlike hasDiapo, hasPosToScrollTo has no typeof guard, so a script on the page must
        // declare it or the ready handler throws here.
        out.append("            if (hasPosToScrollTo)\n");
        out.append("                scrollToPos('id_page_liste', posToScrollTo);\n");
        out.append("        });\n");
        // end body
        out.append("    </script>\n");
        out.append("</body>\n");
        out.append("</html>\n");

        // The finished document string is wrapped together with the original tag.
        return new LabelComponent(out.toString(), tag);
    }
}
