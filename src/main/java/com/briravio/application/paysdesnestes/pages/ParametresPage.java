/*
 * Builds the settings page as one complete HTML document and returns it wrapped in a
 * LabelComponent bound to the incoming tag. The single create method casts its arguments to the
 * portal's tree and argument-list types and pulls shared services from the argument list by class.
 * It gathers route items and slideshow data through helpers inherited from RouteListPage, then
 * appends, in order, the head, header images, title, text-size chooser, route list, delete popup,
 * bottom bar, four-entry menu and a start-up script. Client-side behaviour is tied to the markup
 * only through JavaScript function names and element ids written into the strings.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.application.limousin.routesDL.IRoutesDownloadManager;
import com.briravio.font.FontController;
import com.briravio.font.FontSize;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.resource.PathResolver;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParametresPage extends RouteListPage {

    /**
     * Returns a new component on every call, and the inherited ready and pageUrlSet fields are
     * reassigned each time. Both casts assume the caller passes a Tree and an ArgumentList, and a
     * ClassCastException is thrown otherwise.
     */
    @Override
    public Component create(Tag tag, ComponentKey componentKey) {
        ArgumentList api = (ArgumentList) componentKey;
        Tree tree = (Tree) tag;

        // The node fetched with index 1 is used only to build the slideshow data further down.
        NodeInfo currentNode = tree.getInfo(1);

        // Each service is looked up by its class in the argument list. The configuration is
        // dereferenced at once to get the resource locator, so it must be present, while the font
        // controller is null-checked wherever it is used.
        Configuration config = (Configuration) api.findInstance(Configuration.class);
        PathResolver resourceLocator = (PathResolver) config.getLocator();
        FontController fontController = (FontController) api.findInstance(FontController.class);
        IRoutesDownloadManager routesDownloadMgr = (IRoutesDownloadManager) api.findInstance(IRoutesDownloadManager.class);
        // The map lookup is passed only to buildGoBackUrl when the back button is rendered.
        Map destinationMap = (Map) api.findInstance(Map.class);

        // The list is computed before any markup is written, and it is only read once the route
        // section is reached.
        List<PoiItem> routeItemList = buildDeleteRouteItems(routesDownloadMgr, api);

        SlideshowInfo slideshowInfo = createSlideshowInfo(currentNode, null, api);

        String menuTitle = tree.getTitle();
        String pageTitle = tree.getName();
        String description = tree.getDescription();
        // The rendered navigation becomes the subtitle, which is emitted later only when it is
        // non-blank.
        String subTitle = renderNavigation(tree, 500, 1, api);

        // These inherited fields are set before rendering. The bottom bar section later decides
        // its content through isReady() and isPageUrlSet().
        pageUrlSet = false;
        ready = true;

        // The whole page accumulates in this one buffer, and the order of the appends below is the
        // order of the markup.
        StringBuffer bufferOut = new StringBuffer();

        // HEADER
        bufferOut.append("<!doctype html>\n");
        bufferOut.append("<html>\n");
        bufferOut.append("<head>\n");
        bufferOut.append("<meta charset=\"UTF-8\">\n");
        bufferOut.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        bufferOut.append("<link type=\"text/css\" href=\"");
        bufferOut.append(resourceLocator.resolve("/css/main.min.css", true));
        bufferOut.append("\" rel=\"stylesheet\">\n");
        // The slideshow script is emitted only when slide data exists and reports slides. The
        // swiper container in the header uses the same test, so the two appear together.
        if (slideshowInfo != null && slideshowInfo.hasSlides) {
            bufferOut.append("<script>");
            bufferOut.append(buildSlideshowScript(slideshowInfo));
            bufferOut.append("</script>");
        }
        // Any value other than 'fontSize_M' or 'fontSize_L' falls through to the XL setter. For
        // example, 'fontSize_S' would select XL.
        bufferOut.append("<script>\n");
        bufferOut.append("        function camOut_setBodyFontSize(fontSize) {\n");
        bufferOut.append("            \"use strict\";\n");
        bufferOut.append("            if (fontSize == 'fontSize_M' )\n");
        bufferOut.append("                fontManager.setFontSizeM();\n");
        bufferOut.append("            else if (fontSize == 'fontSize_L' )\n");
        bufferOut.append("                fontManager.setFontSizeL();\n");
        bufferOut.append("            else \n");
        bufferOut.append("                fontManager.setFontSizeXL();\n");
        bufferOut.append("        }\n");
        bufferOut.append("    </script>\n");
        bufferOut.append("<script>\n");
        // deleteRoute is declared empty here, and the popup's continue button calls it by this
        // name. camOut_deleteRoute hands the route id to routeRemoveDialog.
        bufferOut.append("        function deleteRoute() {};\n");
        bufferOut.append("        function camOut_deleteRoute(routeId) {\n");
        bufferOut.append("            routeRemoveDialog.doIt(routeId);\n");
        bufferOut.append("        }\n");
        bufferOut.append("    </script>\n");
        // jQuery is loaded first so that the scripts after it, and the document-ready block at the
        // end of the body, can use $.
        bufferOut.append("<script type=\"text/javascript\" src=\"");
        bufferOut.append(resourceLocator.resolve("/js/jquery.min.js", true));
        bufferOut.append("\"></script>\n");
        bufferOut.append("<script type=\"text/javascript\" src=\"");
        bufferOut.append(resourceLocator.resolve("/js/swiper.min.js", true));
        bufferOut.append("\"></script>\n");
        bufferOut.append("<script type=\"text/javascript\" src=\"");
        bufferOut.append(resourceLocator.resolve("/js/jquery.tap.min.js", true));
        bufferOut.append("\"></script>\n");
        bufferOut.append("<script type=\"text/javascript\" src=\"");
        bufferOut.append(resourceLocator.resolve("/js/generated/briravio.min.js", true));
        bufferOut.append("\"></script>\n");
        bufferOut.append("</head>\n");
        bufferOut.append("<body id=\"id_page_parametres\" class=\"");
        // When there is no font controller, the body falls back to the medium class. With a
        // language code of "FR", for example, the class becomes "fontSize_M page_parametres
        // body_fr body_with_bottom_button_wrapper".
        bufferOut.append((fontController != null ? fontController.getBodyClass() : "fontSize_M")
                    + " " + "page_parametres "
                    + " " + "body_" + LanguageManager.getLanguageCode().toLowerCase()
                    + " " + "body_with_bottom_button_wrapper");
        // The empty ontouchstart attribute is part of the emitted body tag as written.
        bufferOut.append("\" ontouchstart=\"\">\n");
        bufferOut.append("<div class=\"main_content\">\n");

        // -- IMAGES --
        //
        bufferOut.append("<div class=\"header_wrapper\">\n");
        if (slideshowInfo != null && slideshowInfo.hasSlides) {
            bufferOut.append("<div class=\"swiper-container\" style=\"");
            // The top padding reserves space based on the first slide. A helper result of 56.25,
            // for example, produces "padding-bottom: 56.25%;".
            bufferOut.append(
                    "padding-bottom: "
                            + getFirstSlidePercent(slideshowInfo.slides) + "%;");
            bufferOut.append("\">\n");
            // The swiper wrapper is written empty, so slide content is left to client-side code.
            bufferOut.append("<div class=\"swiper-wrapper\">\n");
            bufferOut.append("</div>\n");
            bufferOut.append("<div class=\"swiper-pagination  display_none\">\n");
            bufferOut.append("<div class=\"clear\"></div>\n");
            bufferOut.append("</div>\n");
            bufferOut.append("</div>");
        }

        // The fullscreen button is hidden by default and passes the body id to the diaporama
        // function.
        bufferOut.append("<a class=\"button_image  display_none\" href=\"javascript:openDiaporamaFullscreen('id_page_parametres');\">\n");
        bufferOut.append("</a>\n");

        // -- PAGE TITLE --
        //
        bufferOut.append("<div class=\"page_title_container\">\n");
        bufferOut.append("<div class=\"page_title_wrapper\">\n");
        bufferOut.append("<div class=\"page_title\">");
        // The page title comes from the tree's name and is appended as-is.
        bufferOut.append(pageTitle);
        bufferOut.append("</div>\n");
        bufferOut.append("</div>\n");
        bufferOut.append("</div>\n");

        // Closes header_wrapper, which was opened before the optional swiper block and therefore
        // wraps the title in every case.
        bufferOut.append("</div>\n");

        // -- SUBTITLE --
        //
        if (subTitle != null && subTitle.trim().length() != 0) {
            bufferOut.append("<div class=\"page_subtitle\">");
            bufferOut.append(subTitle);
            bufferOut.append("</div>");
        }

        // -- DESCRIPTION --
        //
        if (description != null) {
            bufferOut.append("<div class=\"description\">");
            bufferOut.append(description);
        	bufferOut.append("</div>");
        }

        // -- CHANGE FONT --
        //
        bufferOut.append("<div id=\"list_header_font\">\n");
        bufferOut.append("<div class=\"fontSize_header_text\">");
        // The heading text comes from the language manager's translation key.
        bufferOut.append(LanguageManager.translateKey("settings.fontsizeText"));
        bufferOut.append("</div>\n");
        bufferOut.append("<div class=\"fontSize_wrapper\">\n");
        // The M link is marked active when there is no font controller, which matches the
        // fontSize_M fallback on the body. With a controller, at most one of the three links is
        // marked, namely the one equal to its current size.
        bufferOut.append("<a id=\"fontSize_M\" class=\"");
        bufferOut.append("fontSize" + (
                            (fontController == null
                                        || (fontController.getFontSize() == FontSize.M))
                                    ? " fontSize_active"
                                    : ""
                        ));
        // Each link passes its own id string to changeBodyClass, so the id and the argument must
        // stay identical.
        bufferOut.append("\" href=\"javascript:changeBodyClass('fontSize_M');\">\n");
        bufferOut.append("                    A\n");
        bufferOut.append("                </a>\n");
        bufferOut.append("<a id=\"fontSize_L\" class=\"");
        // L and XL are marked active only when a controller exists and reports that exact size.
        bufferOut.append("fontSize" + ((fontController != null)
                                    && (fontController.getFontSize() == FontSize.L)
                                    ? " fontSize_active"
                                    : ""
                        ));
        bufferOut.append("\" href=\"javascript:changeBodyClass('fontSize_L');\">\n");
        bufferOut.append("                    A\n");
        bufferOut.append("                </a>\n");
        bufferOut.append("<a id=\"fontSize_XL\" class=\"");
        bufferOut.append("fontSize" + ((fontController != null)
                                    && (fontController.getFontSize() == FontSize.XL)
                                    ? " fontSize_active"
                                    : ""
                        ));
        bufferOut.append("\" href=\"javascript:changeBodyClass('fontSize_XL');\">\n");
        bufferOut.append("                    A\n");
        bufferOut.append("                </a>\n");
        bufferOut.append("</div>\n");
        bufferOut.append("</div>\n");

        // -- ROUTES DELETE LIST --
        //
        bufferOut.append("<br><br>\n");
        // The framed container and its header are always written, even when there are no routes to
        // list.
        bufferOut.append("<div class=\"liste_encadree_container\">\n");
        bufferOut.append("<div class=\"liste_header\">\n");
        bufferOut.append("<div class=\"liste_header_icon  liste_header_icon_delete\">\n");
        bufferOut.append("</div>\n");
        bufferOut.append("<div class=\"liste_header_text\">");
        bufferOut.append(LanguageManager.translateKey("parametres.liberer"));
        bufferOut.append("</div>\n");
        bufferOut.append("</div>\n"); // liste header

        // The list block is emitted only for a non-null, non-empty list, so an empty list leaves
        // only the header. The inner check repeats the same test.
        if ((routeItemList != null) && (routeItemList.size() != 0)) {
            bufferOut.append("<div class=\"liste colonnes-2\">\n");
            if ((routeItemList != null) && (routeItemList.size() != 0)) {
                // Items are written in list order.
                for (Iterator<PoiItem> i = routeItemList.listIterator(); i.hasNext(); ) {
                    PoiItem item = i.next();

                    // HANDLE LIST ITEM
                    //
                    if (item instanceof ListItem) {
                        bufferOut.append("<a id=\"");
                        // The element id is derived from poiId, so two items with the same poiId
                        // produce duplicate ids in the page.
                        bufferOut.append("liste_item_"
                                + ((ListItem) item).poiId);
                        bufferOut.append("\" class=\"");
                        // The item's own CSS classes are appended after the base class, separated
                        // by a space.
                        bufferOut.append("liste_item "
                                + item.cssClasses);

                        bufferOut.append("\" onclick=\"");
                        // The info URL is written directly as the onclick handler, so it must
                        // already be valid JavaScript.
                        bufferOut.append(((ListItem) item).infoUrl);

                        bufferOut.append("\">\n");

                        bufferOut.append("<div class=\"list_item_graphics_container\">\n");
                        bufferOut.append("<div class=\"liste_item_icone\">");
                        bufferOut.append("</div>\n");
                        bufferOut.append("<div class=\"liste_item_image\"");
                        // The inline background image is added only when an icon URL exists.
                        // Otherwise the image div gets no style attribute.
                        if (((ListItem) item).iconUrl != null) {
                            bufferOut.append(" style=\"");
                            bufferOut.append(
                                    "background-image: url("
                                            + ((ListItem) item).iconUrl
                                            + ");");
                            bufferOut.append("\"");
                        }
                        bufferOut.append(">\n");
                        bufferOut.append("</div>\n");
                        bufferOut.append("</div>\n");

                        bufferOut.append("<div class=\"liste_item_icone_container\">\n");
                        bufferOut.append("<div class=\"liste_item_icone\">\n");
                        bufferOut.append("</div>\n");
                        bufferOut.append("</div>\n");

                        // ITEM DESCRIPTION
                        //
                        bufferOut.append("<div class=\"liste_item_text\">\n");
                        // A null name omits the text line, but the surrounding text container is
                        // still written.
                        if (((ListItem) item).name != null) {
                            bufferOut.append("<div class=\"liste_item_text_line\">");
                            bufferOut.append(((ListItem) item).name);
                            bufferOut.append("</div>");
                        }
                        bufferOut.append("</div>\n");

                        bufferOut.append("<div class=\"liste_item_highlight\">");
                        bufferOut.append("</div>\n");

                        bufferOut.append("<div class=\"icon_visited\">");
                        bufferOut.append("</div>\n");

                        bufferOut.append("</a>");
                    }
                }
            }
            bufferOut.append("</div>"); // liste
        }
        // These two closings pair with the framed list container and with main_content opened
        // right after the body tag.
        bufferOut.append("</div>\n"); // liste_encadree
        bufferOut.append("</div>\n"); // main_content

        // -- DELETE POPUP --
        //
        bufferOut.append("<div id=\"popup_delete\" class=\"popup display_none\">\n");
        bufferOut.append("<div class=\"popup_content\">\n");
        bufferOut.append("<div class=\"popup_title\">");
        bufferOut.append(LanguageManager.translateKey("parametres.supprimer.attention.titre"));
        bufferOut.append("</div>\n");
        bufferOut.append("<div class=\"popup_description\">");
        bufferOut.append(LanguageManager.translateKey("parametres.supprimer.attention.texte"));
        bufferOut.append("</div>\n");
        bufferOut.append("<div class=\"popup_button_wrapper\">\n");
        bufferOut.append("<a class=\"popup_button\" href=\"javascript:hidePopupDeleteRoute();\">\n");
        bufferOut.append("<span>");
        bufferOut.append(LanguageManager.translateKey("parametres.supprimer.popup.annuler"));
        bufferOut.append("</span>\n");
        bufferOut.append("</a>\n");
        bufferOut.append("<a class=\"popup_button\" href=\"javascript:deleteRoute();\">\n");
        bufferOut.append("<span>");
        bufferOut.append(LanguageManager.translateKey("parametres.supprimer.popup.continuer"));
        bufferOut.append("</span>\n");
        bufferOut.append("</a>\n");
        bufferOut.append("</div>\n");
        bufferOut.append("</div>\n");
        bufferOut.append("</div>\n");

        // -- BOTTOM BAR --
        //
        if (isReady() || isPageUrlSet()) {
            bufferOut.append("<div class=\"bottom_button_wrapper\">\n");
            if (isReady()) {
                bufferOut.append("<a class=\"bottom_button  bottom_button_retour\" href=\"");
                // The URL built from the destination map is inserted inside single quotes within
                // the jsGo.go call.
                bufferOut.append("javascript:jsGo.go('" + buildGoBackUrl(destinationMap) + "')");
                bufferOut.append("\">");
                bufferOut.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
                bufferOut.append("</a>");
            }
            bufferOut.append("</div>");
        }

        // -- MENU FOOTER --
        //
        bufferOut.append("<nav class=\"main_menu  main_menu_4 \">\n");

        // The menu has four entries. Each one gets its class from a helper and gets an href only
        // when its matching check passes, so a disabled entry renders as an anchor with no link.
        bufferOut.append("<a class=\"");
        bufferOut.append(getMenuItemClass(api));
        bufferOut.append("\"");
        if (isEnabled(api)) {
            bufferOut.append(" href=\"");
            // The home entry always targets the fixed id 10-homepage.
            bufferOut.append("javascript:jsGo.go('getInfoFoi?id=10-homepage')");
            bufferOut.append("\"");
        }
        bufferOut.append(">\n");
        bufferOut.append("<div class=\"main_menu_item_icon\"></div>\n");
        bufferOut.append("<span>");
        bufferOut.append(LanguageManager.translateKey("menu.home.title"));
        bufferOut.append("</span>\n");
        bufferOut.append("</a>\n");

        bufferOut.append("<a class=\"");
        bufferOut.append(getActiveMenuClass(menuTitle, api));
        bufferOut.append("\"");
        // Unlike the other entries, the steps entry uses the helper's link directly as its href,
        // without wrapping it in jsGo.go.
        if (isOtherThanCurrent(menuTitle, api)) {
            bufferOut.append(" href=\"");
            bufferOut.append(getInfoLink(api));
            bufferOut.append("\"");
        }
        bufferOut.append(">\n");
        bufferOut.append("<div class=\"main_menu_item_icon\"></div>\n");
        bufferOut.append("<span>");
        bufferOut.append(LanguageManager.translateKey("menu.steps.title"));
        bufferOut.append("</span>\n");
        bufferOut.append("</a>\n");

        bufferOut.append("<a class=\"");
        bufferOut.append(getMenuClass(api));
        bufferOut.append("\"");
        if (isPageAvailable(api)) {
            bufferOut.append(" href=\"");
            bufferOut.append("javascript:jsGo.go('getMapPage')");
            bufferOut.append("\"");
        }
        bufferOut.append(">\n");
        bufferOut.append("<div class=\"main_menu_item_icon\"></div>\n");
        bufferOut.append("<span>");
        bufferOut.append(LanguageManager.translateKey("menu.map.title"));
        bufferOut.append("</span>\n");
        bufferOut.append("</a>\n");

        bufferOut.append("<a class=\"");
        // The lexicon entry targets the fixed id 800-infos, and whether it is enabled depends on
        // the menu title.
        bufferOut.append(getMenuItemClassFor(menuTitle, api));
        bufferOut.append("\"");
        if (isEnabledFor(menuTitle, api)) {
            bufferOut.append(" href=\"");
            bufferOut.append("javascript:jsGo.go('getInfoFoi?id=800-infos')");
            bufferOut.append("\"");
        }
        bufferOut.append(">\n");
        bufferOut.append("<div class=\"main_menu_item_icon\"></div>\n");
        bufferOut.append("<span>");
        bufferOut.append(LanguageManager.translateKey("menu.lexique.title"));
        bufferOut.append("</span>\n");
        bufferOut.append("</a>\n");

        bufferOut.append("<div class=\"clear\"></div>\n");
        bufferOut.append("</nav>\n");

        // -- JAVASCRIPT --
        //
        bufferOut.append("<script>\n");
        bufferOut.append("        $(document).ready(function () {\n");
        // The ghost-click guard is set up on document ready. The diaporama starts only if hasDiapo
        // is defined and truthy, and diapoDelai and hasFS must then also be defined.
        bufferOut.append("            preventGhostClick(500);\n");
        bufferOut.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
        bufferOut.append("                initDiaporamaThumb('id_page_parametres', diapoDelai, hasFS);\n");
        // The scroll handling for the bottom wrapper is attached using the same body id as the
        // rest of the page.
        bufferOut.append("            displayBottomButtonWrapperScroll('id_page_parametres');\n");
        bufferOut.append("        });\n");
        bufferOut.append("    </script>\n");
        bufferOut.append("</body>\n");
        bufferOut.append("</html>\n");

        // The finished string is handed over together with the original tag.
        return new LabelComponent(bufferOut.toString(), tag);
    }
}
