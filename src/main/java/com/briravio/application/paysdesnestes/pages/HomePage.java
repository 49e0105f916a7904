/*
 * Builds the complete HTML of a home page from a Tree tag and returns it wrapped in a
 * LabelComponent. create pulls its collaborators (configuration and path resolver, font
 * controller, portal context) out of the ArgumentList. It builds slideshow data and list items
 * through inherited PoiListBuilder helpers. It then appends head, header, optional subtitle and
 * description, a two-column item list and a four-entry bottom menu into one StringBuffer. The two
 * overrides at the end fix the home menu entry as active and without a link.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.font.FontController;
import com.briravio.page2.LanguageManager;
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

public class HomePage extends PoiListBuilder
{
    /**
     * Set to false on each create call, after the default items have been built; this class never
     * reads it.
     */
    protected boolean showDistance;

    protected boolean showMapLink;

    @Override
    public Component create(Tag tag, ComponentKey key)
    {
        // The key must be an ArgumentList holding a Configuration and a PortalContext, since both
        // are dereferenced below without null checks; the FontController may be absent.
        ArgumentList argumentList = (ArgumentList) key;
        Configuration configuration = (Configuration) argumentList.findInstance(Configuration.class);
        PathResolver pathResolver = (PathResolver) configuration.getLocator();
        FontController fontController = (FontController) argumentList.findInstance(FontController.class);

        // The tag must be a Tree: getInfo(1) feeds the slideshow, getNodes(1) feeds the item list,
        // and its title serves as menu id and as the key passed to getDistance.
        Tree tree = (Tree) tag;
        PortalContext portalContext = (PortalContext) argumentList.findInstance(PortalContext.class);
        Broker broker = portalContext.getProfileDatabase();

        SlideshowInfo slideshowInfo = createSlideshowInfo(tree.getInfo(1), null, argumentList);
        // PageList combines the tree title, the nodes and the profile database broker;
        // buildDefaultItems turns it into the PoiItem list rendered further down.
        PageList picto = new PageList(tree.getTitle(), tree.getNodes(1), broker);
        List poiItemList = buildDefaultItems(picto, argumentList);
        // These flags are set after buildDefaultItems has run, so the items built above are not
        // affected by them here.
        showDistance = false;
        showMapLink = false;

        // The menu helpers below use the tree title as the menu id, while the visible heading uses
        // getName.
        String menuId = tree.getTitle();
        String title = tree.getName();
        String description = tree.getDescription();
        // The arguments 10 and 1 are passed through to renderNavigation as given.
        String subtitle = renderNavigation(tree, 10, 1, argumentList);
        // fontScale is only used as the argument to buildScrollScript, whose output becomes the
        // inline head script.
        float fontScale = getDistance(tree.getTitle(), argumentList);

        StringBuffer sb = new StringBuffer();
        sb.append("<!doctype html>\n");
        sb.append("<html>\n");

        sb.append("<head>\n");
        sb.append("<meta charset=\"UTF-8\">\n");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        sb.append("<link type=\"text/css\" href=\"");
        sb.append(pathResolver.resolve("/css/main.min.css", true));
        sb.append("\" rel=\"stylesheet\">\n");
        sb.append("<script>");
        sb.append(buildScrollScript(fontScale));
        sb.append("</script>\n");
        // jQuery is loaded in the head so the $(document).ready call at the end of the body can
        // run.
        sb.append("<script type=\"text/javascript\" src=\"");
        sb.append(pathResolver.resolve("/js/jquery.min.js", true));
        sb.append("\"></script>\n");
        sb.append("<script type=\"text/javascript\" src=\"");
        sb.append(pathResolver.resolve("/js/generated/briravio.min.js", true));
        sb.append("\"></script>\n");
        sb.append("</head>\n");

        sb.append("<body ");
        sb.append("id=\"id_page_accueil\"");
        sb.append(" class=\"");
        // Without a FontController the body falls back to fontSize_M; the language code is
        // lowercased, e.g. a code of FR gives the class body_fr.
        sb.append((fontController != null ? fontController.getBodyClass() : "fontSize_M") + " page_accueil " + " body_" + LanguageManager.getLanguageCode().toLowerCase());
        sb.append("\"");
        sb.append(" ontouchstart=\"\">\n");

        sb.append("<div class=\"main_content\">\n");

        sb.append("<div class=\"header_wrapper\">\n");

        sb.append("<div class=\"image_header\"");
        // Only the first slide's text is used, as the header background image URL; with no
        // slideshow info the header div gets no inline style.
        if (slideshowInfo != null)
        {
            sb.append(" style=\"");
            String path = ((SlideItem) slideshowInfo.slides.get(0)).text;
            sb.append("background-image: url(" + path + ");");
            sb.append("\"");
        }
        sb.append(">\n");

        sb.append("<div class=\"application_logo  slideup-simple-target\">");
        sb.append("</div>\n");

        sb.append("</div>\n");

        sb.append("<div class=\"page_title_container\">\n");

        sb.append("<div class=\"page_title_wrapper\">\n");
        sb.append("<div class=\"page_title\">");
        sb.append(title);
        sb.append("</div>\n");

        sb.append("</div>\n");

        sb.append("</div>\n");

        sb.append("</div>\n");

        // A subtitle made only of whitespace is skipped, whereas the description is emitted
        // whenever it is non-null, even if empty.
        if ((subtitle != null) && (subtitle.trim().length() != 0))
        {
            sb.append("<div class=\"page_subtitle\">");
            sb.append(subtitle);
            sb.append("</div>");
        }

        if (description != null)
        {
            sb.append("<div class=\"description\">");
            sb.append(description);
            sb.append("</div>");
        }

        // The list wrapper is written only when there is at least one item, so an empty list
        // leaves no empty container.
        if ((poiItemList != null) && (poiItemList.size() != 0))
        {
            sb.append("<div class=\"liste liste--liste-etroite colonnes-2\">\n");

            if ((poiItemList != null) && (poiItemList.size() != 0))
            {
                Iterator liste = poiItemList.listIterator();
                while (liste.hasNext())
                {
                    PoiItem poiItem = (PoiItem) liste.next();

                    // Items that are not ListItem instances produce no markup at all.
                    if (poiItem instanceof ListItem)
                    {
                        sb.append("<a ");
                        sb.append("id=\"");
                        // The element id is built from poiId, e.g. poiId 42 gives liste_item_42.
                        sb.append(("liste_item_" + ((ListItem) poiItem).poiId));
                        sb.append("\"");

                        sb.append(" class=\"");
                        sb.append(("liste_item " + poiItem.cssClasses));
                        sb.append("\"");

                        sb.append(" onclick=\"");
                        // infoUrl is written straight into the onclick attribute, so it runs as
                        // script when the item is clicked.
                        sb.append(((ListItem) poiItem).infoUrl);
                        sb.append("\"");

                        sb.append(">\n");

                        sb.append("<div class=\"list_item_graphics_container\">\n");
                        sb.append("<div class=\"liste_item_icone\">");
                        sb.append("</div>\n");
                        sb.append("<div class=\"liste_item_image\"");
                        // With no icon URL the image div is emitted without a background.
                        if (((ListItem) poiItem).iconUrl != null)
                        {
                            sb.append(" style=\"");
                            sb.append("background-image: url(" + ((ListItem) poiItem).iconUrl + ");");
                            sb.append("\"");
                        }
                        sb.append(">\n");
                        sb.append("</div>\n");
                        sb.append("</div>\n");

                        sb.append("<div class=\"liste_item_icone_container\">\n");
                        sb.append("<div class=\"liste_item_icone\">\n");
                        sb.append("</div>\n");
                        sb.append("</div>\n");

                        sb.append("<div class=\"liste_item_text\">\n");
                        // An item with a null name still gets its empty text container.
                        if (((ListItem) poiItem).name != null)
                        {
                            sb.append("<div class=\"liste_item_text_line\">");
                            sb.append(((ListItem) poiItem).name);
                            sb.append("</div>");
                        }
                        sb.append("</div>\n");

                        sb.append("<div class=\"liste_item_highlight\">");
                        sb.append("</div>\n");

                        sb.append("<div class=\"icon_visited\">");
                        sb.append("</div>\n");

                        sb.append("</a>");
                    }
                }
            }

            sb.append("</div>");
        }

        sb.append("</div>\n"); // main_content

        // Each of the four menu entries takes its class from a helper and gets an href only when
        // the matching predicate is true; otherwise the anchor has no link target.
        sb.append("<nav class=\"main_menu  main_menu_4 \">\n");

        sb.append("<a class=\"");
        sb.append(getMenuItemClass(argumentList));
        sb.append("\"");
        // isEnabled is overridden below to return false, so the home entry never gets an href from
        // this class.
        if (isEnabled(argumentList))
        {
            sb.append(" href=\"");
            sb.append("javascript:jsGo.go('getInfoFoi?id=10-homepage')");
            sb.append("\"");
        }
        sb.append(">\n");

        sb.append("<div class=\"main_menu_item_icon\">");
        sb.append("</div>\n");

        sb.append("<span>");
        sb.append(LanguageManager.translateKey("menu.home.title"));
        sb.append("</span>\n");

        sb.append("</a>\n");

        sb.append("<a class=\"");
        // The steps entry uses the current menu id both to pick its class and to decide whether it
        // links to getInfoLink.
        sb.append(getActiveMenuClass(menuId, argumentList));
        sb.append("\"");
        if (isOtherThanCurrent(menuId, argumentList))
        {
            sb.append(" href=\"");
            sb.append(getInfoLink(argumentList));
            sb.append("\"");
        }
        sb.append(">\n");

        sb.append("<div class=\"main_menu_item_icon\">");
        sb.append("</div>\n");

        sb.append("<span>");
        sb.append(LanguageManager.translateKey("menu.steps.title"));
        sb.append("</span>\n");

        sb.append("</a>\n");

        sb.append("<a class=\"");
        sb.append(getMenuClass(argumentList));
        sb.append("\"");
        // The map entry's link depends only on isPageAvailable, not on the menu id.
        if (isPageAvailable(argumentList))
        {
            sb.append(" href=\"");
            sb.append("javascript:jsGo.go('getMapPage')");
            sb.append("\"");
        }
        sb.append(">\n");

        sb.append("<div class=\"main_menu_item_icon\">");
        sb.append("</div>\n");

        sb.append("<span>");
        sb.append(LanguageManager.translateKey("menu.map.title"));
        sb.append("</span>\n");

        sb.append("</a>\n");

        sb.append("<a class=\"");
        sb.append(getMenuItemClassFor(menuId, argumentList));
        sb.append("\"");
        if (isEnabledFor(menuId, argumentList))
        {
            sb.append(" href=\"");
            sb.append("javascript:jsGo.go('getInfoFoi?id=800-infos')");
            sb.append("\"");
        }
        sb.append(">\n");

        sb.append("<div class=\"main_menu_item_icon\">");
        sb.append("</div>\n");

        sb.append("<span>");
        sb.append(LanguageManager.translateKey("menu.lexique.title"));
        sb.append("</span>\n");

        sb.append("</a>\n");

        sb.append("<div class=\"clear\">");
        sb.append("</div>\n");

        sb.append("</nav>\n");

        // Runs once the DOM is ready; hasPosToScrollTo and posToScrollTo are read here but not set
        // anywhere in the body markup.
        sb.append("<script>\n");
        sb.append("        $(document).ready(function () {\n");
        sb.append("            preventGhostClick(500);\n");
        sb.append("            if (hasPosToScrollTo)\n");
        sb.append("                scrollToPos('id_page_accueil', posToScrollTo);\n");
        sb.append("        });\n");
        sb.append("    </script>\n");

        sb.append("</body>\n");

        sb.append("</html>\n");

        // The whole page is returned as the text of one LabelComponent bound to the original tag.
        return new LabelComponent(sb.toString(), tag);
    }

    /**
     * Returns the active class pair regardless of the arguments, so the home entry is always shown
     * as active on this page.
     */
    @Override
    protected String getMenuItemClass(ArgumentList argumentList)
    {
        return "main_menu_item main_menu_item_active";
    }

    /**
     * Returning false keeps the home entry without an href, so it has no link target here.
     */
    @Override
    protected boolean isEnabled(ArgumentList argumentList)
    {
        return false;
    }
}
