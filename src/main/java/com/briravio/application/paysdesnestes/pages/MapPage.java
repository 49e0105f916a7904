/*
 * Renders the map screen. It first sends a map command built from the MapInfo tag to the shared
 * AbstractHandler. It then returns a LabelComponent holding an HTML page with an empty map
 * container, the four-entry bottom menu and a script that syncs the map view for the current
 * language. Both inherited page flags are cleared, and the two overrides at the end make the map
 * menu entry look active and leave it without a link.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.page2.LanguageManager;
import com.briravio.common.map.MapInfo;
import com.briravio.font.FontController;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core.AbstractHandler;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.resource.PathResolver;

public class MapPage extends PageBase2 {

    @Override
    public Component create(Tag tag, ComponentKey key) {
        ArgumentList args = (ArgumentList) key;
        Configuration config = (Configuration) args.findInstance(Configuration.class);
        PathResolver locator = (PathResolver) config.getLocator();

        FontController fontManager = (FontController) args.findInstance(FontController.class);

        // The tag must be a MapInfo; any other Tag fails this cast before the command is sent.
        MapInfo mapInfo = (MapInfo) tag;

        // The optional layer and mpp parameters are added only when present. For example, id 12,
        // layer "a" and 2.5 meters per pixel give "UMAPxxcm.svg?MVD_ID=12&layer=a&mpp=2.5", while
        // an empty layer is left out.
        StringBuilder command = new StringBuilder("UMAPxxcm.svg?MVD_ID=").append(mapInfo.getId());
        if (mapInfo.getLayer() != null && mapInfo.getLayer().length() != 0) {
            command.append("&layer=" + mapInfo.getLayer());
        }
        if (mapInfo.getMetersPerPixel() != null) {
            command.append("&mpp=" + mapInfo.getMetersPerPixel());
        }

        AbstractHandler abstractHandler = AbstractHandler.getInstance();
        // The command is sent once on each create call, before any markup is built.
        abstractHandler.dispatchCommand(command.toString());

        // Both flags are cleared, and this page writes no bottom-button section.
        pageUrlSet = false;
        ready = false;

        StringBuffer buffer = new StringBuffer();
        buffer.append("<!doctype html>\n");
        buffer.append("<html>\n");
        buffer.append("<head>\n");
        buffer.append("<meta charset=\"UTF-8\">\n");
        buffer.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        buffer.append("<link type=\"text/css\" href=\"");
        buffer.append(locator.resolve("/css/main.min.css", true));
        buffer.append("\" rel=\"stylesheet\">\n");
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(locator.resolve("/js/jquery.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(locator.resolve("/js/generated/map.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(locator.resolve("/js/generated/briravio.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("</head>\n");
        buffer.append("<body id=\"id_page_carte\" class=\"");
        buffer.append((fontManager != null ? fontManager.getBodyClass() : "fontSize_M") + " page_carte  body_" + LanguageManager.getLanguageCode().toLowerCase());
        // Leaving the page calls fglesHide from the body's unload handler.
        buffer.append("\" ontouchstart=\"\" onunload=\"fglesHide();\">\n");
        buffer.append("<div class=\"main_content\">\n");
        // This empty div is the only content of main_content; the page writes no map markup of its
        // own.
        buffer.append("<div id=\"glesid\">\n");
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("<nav class=\"main_menu  main_menu_4 \">\n");

        // Homepage
        buffer.append("<a class=\"");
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
        // Steps and Lexique are given a null title here, so their class and link checks are not
        // tied to any tree title.
        buffer.append(getActiveMenuClass(null, args));
        buffer.append("\"");

        if (isOtherThanCurrent(null, args)) {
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
        // This resolves to the override below, which adds main_menu_item_active to the inherited
        // classes.
        buffer.append(getMenuClass(args));
        buffer.append("\"");

        // The override below always returns false, so the map entry never gets an href on this
        // page.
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
        buffer.append(getMenuItemClassFor(null, args));
        buffer.append("\"");

        if (isEnabledFor(null, args)) {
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

        buffer
                .append("<script>")
                .append("function initMap() { fglesSync('gui_map_" + LanguageManager.getLanguageCode().toLowerCase() + "'); }")
                .append("</script>\n");

        buffer.append("<script>\n");
        buffer.append("        $(document).ready(function() {\n");
        buffer.append("            preventGhostClick(500);\n");

        // Init map now and again after short delays
        buffer.append("            initMap();\n");
        buffer.append("            setTimeout('initMap()', 150);\n");
        buffer.append("            setTimeout('initMap()', 700);\n");
        buffer.append("            setTimeout('initMap()', 1500);\n");

        buffer.append("        });\n");
        buffer.append("    </script>\n");

        buffer.append("</body>");
        buffer.append("</html>\n");
        return new LabelComponent(buffer.toString(), tag);
    }

    /**
     * Get the classes of the map menu item, marked as active on this page.
     *
     * @param args Component arguments
     * @return The menu classes
     */
    @Override
    protected String getMenuClass(ArgumentList args) {
        // The base classes are kept and the active marker is added, separated by a space.
        return super.getMenuClass(args) + " main_menu_item_active";
    }

    /**
     * The map menu item gets no link on the map page itself.
     *
     * @param args Component arguments
     * @return Always false
     */
    @Override
    protected boolean isPageAvailable(ArgumentList args) {
        // Returning false removes the map entry's href, so the entry cannot be tapped on this
        // page.
        return false;
    }
}
