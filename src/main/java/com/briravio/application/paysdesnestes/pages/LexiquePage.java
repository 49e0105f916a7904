/*
 * Builds the complete HTML document for the lexicon page and returns it as a LabelComponent.
 * create casts the tag to a Tree and the key to an ArgumentList, then pulls a PortalContext,
 * Configuration, FontController and Map out of the arguments. The tree's level-1 nodes go through
 * a PageList into the inherited buildItems, which yields the list items. Everything is then
 * appended to a single StringBuffer in document order: the head, title, optional subtitle and
 * description, a one-column item list, a back button, a four-entry main menu and a ready-handler
 * script. The inherited ready and pageUrlSet fields are set before any of that markup is written.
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
import com.briravio.portal.tree.Tree;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LexiquePage extends PoiListBuilder
{
    /**
     * Render the lexicon page as HTML
     */
    @Override
    public Component create(Tag tag, ComponentKey categoryKey)
    {
        List children = null;

        // get configuration
        ArgumentList arguments = (ArgumentList) categoryKey;
        // get broker
        PortalContext context = (PortalContext) arguments.findInstance(PortalContext.class);
        // The arguments must hold a PortalContext; if findInstance yields null, this call throws
        // before any markup is built.
        Broker broker = context.getProfileDatabase();
        // get page list
        Tree tree = (Tree) tag;
        // The PageList pairs the tree title with the nodes from tree.getNodes(1) and the profile
        // broker, and buildItems below turns it into the list rendered further down.
        PageList pageList = new PageList(tree.getTitle(), tree.getNodes(1), broker);

        // build child objects
        children = buildItems(pageList, arguments);

        // These inherited flags are set before rendering because the bottom-button section later
        // asks isReady() and isPageUrlSet() whether to emit the wrapper and the back link.
        ready = true;

        pageUrlSet = false;
        
        // build style sheet reference
        PathResolver locator = (PathResolver) ((Configuration) arguments.findInstance(Configuration.class)).getLocator();
        
        FontController fontController = (FontController) arguments.findInstance(FontController.class);

        // The Map found in the arguments serves only as input to buildGoBackUrl for the back
        // button's target.
        Map sessionAttributes = (Map) arguments.findInstance(Map.class);

        String pageTitle = tree.getName();
        // The rendered navigation label becomes the page subtitle, but only when it is non-null
        // and not blank after trimming.
        String menuLabel = renderNavigation(tree, 16+32+4+1, 4, arguments);
        String description = tree.getDescription();
        String backgroundTitle = tree.getTitle();

        // The value from getDistance is embedded in the head through buildScrollScript, so the
        // inline scroll script runs before jQuery and the bundled script load.
        float heightPercent = getDistance(tree.getTitle(), arguments);

        // setup document header
        StringBuffer out = new StringBuffer();

        out.append("<!doctype html>\n");
        out.append("<html>\n");
        out.append("<head>\n");
        out.append("<meta charset=\"UTF-8\">\n");
        out.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        out.append("<link type=\"text/css\" href=\"");
        // Each static asset path goes through the configured PathResolver with the same true flag,
        // so the stylesheet and scripts all resolve the same way.
        out.append(locator.resolve("/css/main.min.css", true));
        out.append("\" rel=\"stylesheet\">\n");
        out.append("<script>");
        out.append(buildScrollScript(heightPercent));
        out.append("</script>\n");
        out.append("<script type=\"text/javascript\" src=\"");
        out.append(locator.resolve("/js/jquery.min.js", true));
        out.append("\"></script>\n");
        out.append("<script type=\"text/javascript\" src=\"");
        out.append(locator.resolve("/js/generated/briravio.min.js", true));
        out.append("\"></script>\n");
        out.append("</head>\n");

        // setup document body
        out.append("<body id=\"id_page_lexique\" class=\"");
        // With no FontController in the arguments, the font class falls back to fontSize_M. The
        // language class is the lowercased language code, so a code of FR yields body_fr.
        out.append((fontController != null ? fontController.getBodyClass() : "fontSize_M") +
                " page_lexique body_" + LanguageManager.getLanguageCode().toLowerCase() + " body_with_bottom_button_wrapper");
        out.append("\" ontouchstart=\"\">\n");
        // setup background
        out.append("<div class=\"body_background_wrapper\">\n");
        out.append("<div class=\"body_background\">\n");
        out.append("</div>\n");
        out.append("</div>\n");
        out.append("<div class=\"main_content\">\n");

        // setup page title block
        out.append("<div class=\"page_title_container\">\n");
        out.append("<div class=\"page_title_wrapper\">\n");
        out.append("<div class=\"page_title\">");
        out.append(pageTitle);
        out.append("</div>\n");
        out.append("</div>\n");
        out.append("</div>\n");
        // setup page subtitle
        if (menuLabel != null && menuLabel.trim().length() != 0)
        {
            out.append("<div class=\"page_subtitle\">");
            out.append(menuLabel);
            out.append("</div>");
        }
        // setup page description
        if (description != null)
        {
            out.append("<div class=\"description\">");
            out.append(description);
            out.append("</div>");
        }

        // render POI list
        out.append("<div class=\"liste colonnes-1\">\n");
        // When the item list is null or empty, the liste container is still written but left
        // empty.
        if (children != null && children.size() != 0)
        {
            // Only ListItem entries produce markup; any other PoiItem in the list is skipped
            // without output.
            for (Iterator<PoiItem> i = children.listIterator(); i.hasNext();)
            {
                PoiItem item = i.next();
                // render list item
                if (item instanceof ListItem)
                {
                    out.append("<a id=\"");
                    // The anchor id is built from the POI id, and infoUrl is written directly as
                    // the onclick handler, so that value must already be valid JavaScript.
                    out.append("liste_item_" + ((ListItem) item).poiId);
                    out.append("\" class=\"");
                    out.append("liste_item " + item.cssClasses);
                    out.append("\" onclick=\"");
                    out.append(((ListItem) item).infoUrl);
                    out.append("\">\n");
                    out.append("<div class=\"liste_item_text\">\n");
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
        // This closing tag ends the main_content div opened before the title block.
        out.append("</div>\n");

        // setup bottom button
        if (isReady() || isPageUrlSet())
        {
            out.append("<div class=\"bottom_button_wrapper\">\n");
            out.append("<div class=\"bottom_button_container\">\n");

            // build back button
            if (isReady())
            {
                // The back link targets the URL built from the session attributes, wrapped in a
                // jsGo.go call, and its label is the translation of poi.back.
                out.append("<a class=\"bottom_button " + " bottom_button_retour\" href=\"");
                out.append("javascript:jsGo.go('" + buildGoBackUrl(sessionAttributes) + "')");
                out.append("\">");
                out.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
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
        // When the home entry is not enabled, the anchor keeps its class but gets no href, so it
        // renders as an inert menu item.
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
        // steps page
        out.append("<a class=\"");
        // The steps entry gets its CSS class and its link from the tree title, and the href is
        // added only when isOtherThanCurrent says so.
        out.append(getActiveMenuClass(backgroundTitle, arguments));
        out.append("\"");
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
        // lexique page
        out.append("<a class=\"");
        out.append(getMenuItemClassFor(backgroundTitle, arguments));
        out.append("\"");
        // The lexique entry follows the same pattern with the tree title, so whether the page
        // links to itself depends on isEnabledFor.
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

        // start body scripts
        out.append("<script>\n");
        // prevent ghost clicks
        out.append("        $(document).ready(function () {\n");
        out.append("            preventGhostClick(500);\n");
        out.append("            displayBottomButtonWrapperScroll('id_page_lexique');\n");
        // hasPosToScrollTo and posToScrollTo are read without a typeof guard, so a script earlier
        // on the page must declare them; otherwise the ready handler throws at this line.
        out.append("            if (hasPosToScrollTo)\n");
        out.append("                scrollToPos('id_page_lexique', posToScrollTo);\n");
        out.append("        });\n");
        out.append("    </script>\n");
        out.append("</body>\n");
        out.append("</html>\n");

        // The whole document string is wrapped together with the original tag.
        return new LabelComponent(out.toString(), tag);
    }
}
