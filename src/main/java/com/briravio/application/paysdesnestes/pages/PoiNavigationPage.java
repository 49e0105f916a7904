/*
 * Builds a complete HTML document for a point-of-interest navigation screen and returns it as a
 * LabelComponent. The create method reads the Tree passed as the tag and looks up the services it
 * needs in the argument list: profile broker, configuration, path resolvers, font controller and
 * parameter map. Inherited helpers then build the list items, slideshow data, subtitle, scroll
 * distance and menu states, all before any markup is written. The markup follows a fixed order: a
 * head with styles and inline data scripts, then a body with the header slideshow, title, item
 * list, description, bottom buttons, a four-entry menu and a closing jQuery ready handler that
 * starts the page scripts.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.android.SoundPlayer;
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
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.resource.file.BaseFileResolver;

import java.util.List;
import java.util.Map;

/**
 * Page factory built on PoiListBuilder, reusing its item-building, rendering and menu helpers;
 * only create is overridden here.
 */
public class PoiNavigationPage extends PoiListBuilder {
    @Override
    public Component create(Tag tag, ComponentKey componentKey)
    {
        // The key must be an ArgumentList, or the cast throws ClassCastException. The argument
        // list is then used throughout as a lookup of services by class.
        ArgumentList argumentList = ((ArgumentList) componentKey);
        // The profile database from the PortalContext becomes the broker that PageList uses when
        // building the items.
        Broker broker = ((PortalContext) argumentList.findInstance(PortalContext.class)).getProfileDatabase();
        // The tag must be a Tree; it supplies the title, name, description, child nodes and the
        // numbered info entries read below.
        Tree tree = (Tree) tag;
        // Info entries 1 and 2 feed the slideshow data, and index 2 is also passed to loadInfoUrl;
        // entry 3 is read later for the orientation image.
        NodeInfo firstNode = tree.getInfo(1);
        NodeInfo secondNode = tree.getInfo(2);
        // Items come from level-1 nodes of the tree. They are type-tested below as VideoItem,
        // ListItem or AudioItem, and each type gets its own markup.
        List<PoiItem> items = buildDefaultItems(new PageList(tree.getTitle(), tree.getNodes(1), broker), argumentList);
        // Sets the inherited ready field after the items are built and before loadInfoUrl and the
        // isReady checks that control the bottom buttons.
        ready = true;
        loadInfoUrl(tree, 2);
        // Both flags are computed once and reused: audio controls the head scripts, and video
        // controls the scripts at the end of the body.
        boolean containsAudio = containsAudio(items);
        boolean containsVideo = containsVideo(items);
        String header = tree.getName();
        String description = tree.getDescription();
        String title = tree.getTitle();
        // Subtitle markup from the inherited renderer; it is printed only if it is non-null and
        // not blank.
        String subtitle = renderNavigation(tree, 90, 1, argumentList);
        Configuration configuration = (Configuration) argumentList.findInstance(Configuration.class);
        // App assets such as CSS and JS are resolved through the configuration locator, so the
        // locator must be a PathResolver. The default-sound code below also casts it to
        // BaseFileResolver.
        PathResolver pathResolver = (PathResolver) configuration.getLocator();
        // The resolver found in the argument list is used only for the orientation image of info
        // entry 3.
        PathResolver contextResolver = (PathResolver) argumentList.findInstance(PathResolver.class);
        // May be null; the body class then falls back to fontSize_M.
        FontController fontController = (FontController) argumentList.findInstance(FontController.class);
        // May be null, so every slideshow use below first checks additionalInfo and then hasSlides
        // or hasFullSlides.
        SlideshowInfo additionalInfo = createSlideshowInfo(firstNode, secondNode, argumentList);
        // Request parameters. get is called without a null check, so the argument list must supply
        // a Map.
        Map map = (Map) argumentList.findInstance(Map.class);
        String value = (String) map.get("onresume");
        // Each parameter flag is true only for a non-null, non-empty value, for example absent or
        // "" gives false and "1" gives true. The same pattern is used for pushed and gb.
        boolean hasOnresume = value == null ? false : value.length() != 0;
        value = (String) map.get("pushed");
        boolean isPushed = value == null ? false : value.length() != 0;
        value = (String) map.get("gb");
        boolean isGoBack = value == null ? false : value.length() != 0;
        // Plays the default sound only when the page was freshly pushed, not on resume or back navigation
        if (isPushed) {
            // Example: pushed=1 with no onresume and no gb plays the sound, while pushed=1 with
            // gb=1 stays silent.
            if (!(hasOnresume) && !(isGoBack)) {
                // The configured default sound name is turned into an absolute file path through
                // the locator before playback.
                SoundPlayer.playSound(((BaseFileResolver) configuration.getLocator()).getAbsolutePath(configuration.getDefaultSound()));
            }
        }
        String orientationImageUrl;
        NodeInfo thirdNode = tree.getInfo(3);

        // The orientation image is kept only when info entry 3 exists and has a non-empty title.
        // Otherwise the URL is null and the overlay image below is skipped.
        if ((thirdNode == null)
                || (thirdNode.getTitle() == null)
                || (thirdNode.getTitle().length() == 0)) {
            orientationImageUrl = null;
        } else {
            orientationImageUrl = contextResolver.resolve(thirdNode.getTitle(), true);
        }
        // Saved scroll distance for this page title. buildScrollScript turns it into the inline
        // script whose variables the ready handler reads.
        float scrollPosition = getDistance(tree.getTitle(), argumentList);
        // Single local buffer that accumulates the whole document in output order.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<!doctype html>\n");
        stringBuffer.append("<html>\n");
        stringBuffer.append("<head>\n");
        stringBuffer.append("<meta charset=\"UTF-8\">\n");
        // The viewport fixes the scale at 1.0 and disables user zoom.
        stringBuffer.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        stringBuffer.append("<link type=\"text/css\" href=\"").append(pathResolver.resolve("/css/main.min.css", true)).append("\" rel=\"stylesheet\">\n");
        stringBuffer.append("<script>");
        // Emitted on every page, because the ready handler reads hasPosToScrollTo without a typeof
        // guard.
        stringBuffer.append(buildScrollScript(scrollPosition));
        stringBuffer.append("</script>\n");
        // Slideshow data script, only when slides exist. The ready handler checks typeof hasDiapo,
        // so leaving it out is tolerated.
        if (additionalInfo != null) {
            if (additionalInfo.hasSlides) {
                stringBuffer.append("<script>");
                stringBuffer.append(buildSlideshowScript(additionalInfo));
                stringBuffer.append("</script>");
            }
        }
        // Audio data script. The ready handler guards on typeof audios before initialising the
        // players.
        if (containsAudio) {
            stringBuffer.append("<script>");
            stringBuffer.append(buildAudioList(items));
            stringBuffer.append("</script>");
        }
        if (containsAudio) {
            // The audio player library is loaded only when at least one audio item exists.
            stringBuffer.append("<script type=\"text/javascript\" src=\"").append(pathResolver.resolve("/js/generated/briravio_audio.min.js", true)).append("\"></script>");
        }
        // jQuery is loaded before the Swiper, tap and page scripts, and the ready handler at the
        // end relies on $.
        stringBuffer.append("<script type=\"text/javascript\" src=\"").append(pathResolver.resolve("/js/jquery.min.js", true)).append("\"></script>\n");
        stringBuffer.append("<script type=\"text/javascript\" src=\"").append(pathResolver.resolve("/js/swiper.min.js", true)).append("\"></script>\n");
        stringBuffer.append("<script type=\"text/javascript\" src=\"").append(pathResolver.resolve("/js/jquery.tap.min.js", true)).append("\"></script>\n");
        stringBuffer.append("<script type=\"text/javascript\" src=\"").append(pathResolver.resolve("/js/generated/briravio.min.js", true)).append("\"></script>\n");
        stringBuffer.append("</head>\n");
        // The id id_page_poi_nav is passed by name to initDiaporamaThumb, scrollToPos,
        // displayBottomButtonWrapperScroll and the fullscreen functions, so it must stay in sync
        // with them.
        stringBuffer.append("<body id=\"id_page_poi_nav\" class=\"");
        String bodyClass = fontController != null ? fontController.getBodyClass() : "fontSize_M";
        // Example: bodyClass fontSize_M with language code "FR" gives "fontSize_M page_poi body_fr
        // body_with_bottom_button_wrapper". The empty ontouchstart attribute follows the class
        // attribute.
        stringBuffer.append(new StringBuilder().append(bodyClass).append(" page_poi body_").append(LanguageManager.getLanguageCode().toLowerCase()).append(" body_with_bottom_button_wrapper").toString()).append("\" ontouchstart=\"\">\n");
        stringBuffer.append("<div class=\"main_content\">\n");
        stringBuffer.append("<div class=\"header_wrapper\">\n");
        if (additionalInfo != null) {
            if (additionalInfo.hasSlides) {
                stringBuffer.append("<div class=\"swiper-container\" style=\"");
                // A percentage padding-bottom sizes the container relative to its width, taking
                // the percentage from the first slide.
                stringBuffer.append("padding-bottom: " + getFirstSlidePercent(additionalInfo.slides) + "%;");
                stringBuffer.append("\">\n");
                stringBuffer.append("<div class=\"swiper-wrapper\">\n");
                // slides is iterated as raw objects, and each element is cast to SlideItem.
                for (Object object : additionalInfo.slides) {
                    SlideItem item = (SlideItem) object;

                    stringBuffer.append("<div class=\"swiper-slide\">\n");
                    // A legend block is written before the image, only when the legend is
                    // non-empty.
                    if ((item.legend != null) && (item.legend.length() != 0)) {
                        stringBuffer.append("<div class=\"swiper-legende\">\n");
                        stringBuffer.append("<div class=\"swiper-legende-text\">");
                        stringBuffer.append(item.legend);
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>");
                    }
                    if (item != null) {
                        stringBuffer.append("<img src=\"");
                        // The slide's text field is written as the image source.
                        stringBuffer.append(item.text);
                        stringBuffer.append("\">");
                    }
                    stringBuffer.append("</div>\n");
                }
                stringBuffer.append("</div>\n");
                // Pagination starts hidden through the display_none class.
                stringBuffer.append("<div class=\"swiper-pagination  display_none\">\n");
                stringBuffer.append("<div class=\"clear\"></div>\n");
                stringBuffer.append("</div>\n");
                // The orientation overlay sits inside the slideshow container, so it appears only
                // on pages that have slides.
                if (orientationImageUrl != null) {
                    stringBuffer.append("<img class=\"incrustation-image-navigation\" src=\"");
                    stringBuffer.append(orientationImageUrl);
                    stringBuffer.append("\" alt=\"Image d'orientation\">");
                }
                // Hidden button that opens the fullscreen slideshow held in the
                // swiper-container-full block near the end of the body.
                stringBuffer.append("<a class=\"button_image  display_none\" href=\"javascript:openDiaporamaFullscreen('id_page_poi_nav');\">\n");
                stringBuffer.append("</a>\n");
                stringBuffer.append("</div>");
            }
        }
        // The title block is nested in header_wrapper; the fourth closing div below ends
        // header_wrapper.
        stringBuffer.append("<div class=\"page_title_container\">\n");
        stringBuffer.append("<div class=\"page_title_wrapper\">\n");
        stringBuffer.append("<div class=\"page_title\">");
        stringBuffer.append(header);
        stringBuffer.append("</div>\n");
        stringBuffer.append("</div>\n");
        stringBuffer.append("</div>\n");
        stringBuffer.append("</div>\n");
        // A subtitle that is only whitespace is skipped, so no empty div is written.
        if ((subtitle != null) && (subtitle.trim().length() != 0)) {
            stringBuffer.append("<div class=\"page_subtitle\">");
            stringBuffer.append(subtitle);
            stringBuffer.append("</div>");
        }
        if ((items != null) && (items.size() != 0)) {
            // List container in two columns. Items are written in list order, and each one is
            // tested against all three item types.
            stringBuffer.append("<div class=\"liste liste--liste-etroite colonnes-2\">\n");
            if ((items != null) && (items.size() != 0)) {
                for (PoiItem poiItem : items) {
                    // Video entry. Its onclick passes the item's index to camPlayVideo, which
                    // looks the video up in the data written by buildVideoList.
                    if ((poiItem instanceof VideoItem)) {
                        stringBuffer.append("<a class=\"");
                        stringBuffer.append("liste_item liste_button_action_video " + poiItem.cssClasses);
                        stringBuffer.append("\" onclick=\"");
                        stringBuffer.append("javascript:camPlayVideo(this," + ((VideoItem) poiItem).index + ");");
                        stringBuffer.append("\">\n");
                        stringBuffer.append("<div class=\"list_item_graphics_container\">\n");
                        stringBuffer.append("<div class=\"liste_item_icone\"></div>\n");
                        stringBuffer.append("<div class=\"liste_item_image\"");
                        // The poster becomes a background image only when it is non-null;
                        // otherwise the image div has no style.
                        if ((((VideoItem) poiItem).poster != null)) {
                            stringBuffer.append(" style=\"");
                            stringBuffer.append("background-image: url(" + ((VideoItem) poiItem).poster + ");");
                            stringBuffer.append("\"");
                        }
                        stringBuffer.append(">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"icon_visited\"></div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"liste_item_icone_container\">\n");
                        stringBuffer.append("<div class=\"liste_item_icone\">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"liste_item_text\">\n");
                        stringBuffer.append("<div class=\"liste_item_text_line\">");
                        stringBuffer.append(((VideoItem) poiItem).name);
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"liste_item_highlight\"></div>\n");
                        stringBuffer.append("</a>");
                    }
                    if ((poiItem instanceof ListItem)) {
                        // The anchor id is liste_item_ plus the poiId, for example poiId 42 gives
                        // liste_item_42. infoUrl is placed directly in onclick, so it must be
                        // JavaScript.
                        stringBuffer.append("<a id=\"").append("liste_item_" + ((ListItem) poiItem).poiId).append("\" class=\"");
                        stringBuffer.append("liste_item " + poiItem.cssClasses).append("\" onclick=\"");
                        stringBuffer.append(((ListItem) poiItem).infoUrl);
                        stringBuffer.append("\">\n");
                        stringBuffer.append("<div class=\"list_item_graphics_container\">\n");
                        stringBuffer.append("<div class=\"liste_item_icone\"></div>\n");
                        stringBuffer.append("<div class=\"liste_item_image\"");
                        if ((((ListItem) poiItem).iconUrl != null)) {
                            stringBuffer.append(" style=\"");
                            stringBuffer.append("background-image: url(" + ((ListItem) poiItem).iconUrl + ");");
                            stringBuffer.append("\"");
                        }
                        stringBuffer.append(">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"icon_visited\">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"liste_item_icone_container\">\n");
                        stringBuffer.append("<div class=\"liste_item_icone\">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"liste_item_text\">\n");
                        // The name line is omitted when the name is null, which leaves an empty
                        // text block.
                        if ((((ListItem) poiItem).name != null)) {
                            stringBuffer.append("<div class=\"liste_item_text_line\">");
                            stringBuffer.append(((ListItem) poiItem).name);
                            stringBuffer.append("</div>");
                        }
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"liste_item_highlight\"></div>\n");
                        stringBuffer.append("</a>");
                    }
                    if ((poiItem instanceof AudioItem)) {
                        // The container id audio_player_N and the playPausePlayerAudio(N) call
                        // below share the same index N, which ties the markup to its player.
                        stringBuffer.append("<div id=\"").append("audio_player_" + ((AudioItem) poiItem).index).append("\" class=\"");
                        stringBuffer.append("liste_item audio_player_container " + poiItem.cssClasses).append("\">\n");
                        stringBuffer.append("<div class=\"list_item_graphics_container\">\n");
                        stringBuffer.append("<div class=\"liste_item_icone\"></div>\n");
                        stringBuffer.append("<div class=\"liste_item_image\">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"liste_item_highlight\"></div>\n");
                        stringBuffer.append("<div class=\"icon_visited\"></div>\n");
                        stringBuffer.append("<div class=\"audio_player_wrapper\">\n");
                        stringBuffer.append("<a class=\"audio_player_play_and_time_wrapper\" onclick=\"").append("javascript:playPausePlayerAudio(" + ((AudioItem) poiItem).index + ");").append("\">\n");
                        stringBuffer.append("<div class=\"audio_player_play_button_container\">\n");
                        stringBuffer.append("<div class=\"audio_player_play_pause_button\">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"audio_player_time_wrapper\">\n");
                        // The total time starts at the placeholder 00:00.
                        stringBuffer.append("<span class=\"audio_player_time_total\">00:00</span>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</a>\n");
                        stringBuffer.append("<div class=\"audio_player_info_container\">\n");
                        stringBuffer.append("<div class=\"audio_player_title\">");
                        stringBuffer.append(((AudioItem) poiItem).name);
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("<div class=\"audio_player_progressbar_wrapper\">\n");
                        stringBuffer.append("<div class=\"audio_player_progressbar_total\">\n");
                        stringBuffer.append("<div class=\"audio_player_progressbar_current\">\n");
                        stringBuffer.append("</div>\n");
                        // The progress slider runs from 0 to 100 in steps of 1 and starts at 0.
                        stringBuffer.append("<input type=\"range\" class=\"audio_player_progressbar\" value=\"0\" max=\"100\" min=\"0\" step=\"1\">\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>\n");
                        stringBuffer.append("</div>");
                    }
                    // A space and newline separate each item, whatever its type.
                    stringBuffer.append(" \n");
                }
            }
            stringBuffer.append("</div>");
        }
        // The description is written whenever it is non-null, including when it is empty.
        if (description != null) {
            stringBuffer.append("<div class=\"description\">");
            stringBuffer.append(description);
            stringBuffer.append("</div>");
        }
        // Closes main_content; the bottom buttons, menu and scripts below sit outside it.
        stringBuffer.append("</div>\n");

        // The bottom bar is written only if at least one of its two buttons will appear. Back
        // depends on isReady, and next depends on isPageUrlSet.
        if ((isReady())
                || (isPageUrlSet())) {
            stringBuffer.append("<div class=\"bottom_button_wrapper\">\n");
            stringBuffer.append("<div class=\"bottom_button_container\">\n");
            if ((isReady())) {
                stringBuffer.append("<a class=\"bottom_button  bottom_button_retour\" href=\"");
                // The back target comes from buildGoBackUrl using the request parameters and is
                // opened through jsGo.go.
                stringBuffer.append("javascript:jsGo.go('" + buildGoBackUrl(map) + "')");
                stringBuffer.append("\">");
                stringBuffer.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
                stringBuffer.append("</a>");
            }
            if ((isPageUrlSet())) {
                stringBuffer.append("<a class=\"bottom_button  bottom_button_continuer\" href=\"");
                // The next target is the page URL held by the inherited state.
                stringBuffer.append("javascript:jsGo.go('" + getPageUrl() + "')");
                stringBuffer.append("\">");
                stringBuffer.append("<span>" + LanguageManager.translateKey("poi.next") + "</span>");
                stringBuffer.append("</a>");
            }
            stringBuffer.append("</div>\n");
            stringBuffer.append("</div>");
        }
        // Four-entry menu: home, steps, map and lexicon. Each entry takes its class from a helper
        // and gets an href only when its helper allows it, so a disabled entry is an anchor
        // without a link.
        stringBuffer.append("<nav class=\"main_menu  main_menu_4 \">\n");
        stringBuffer.append("<a class=\"").append(getMenuItemClass(argumentList)).append("\"");
        if ((isEnabled(argumentList))) {
            stringBuffer.append(" href=\"").append("javascript:jsGo.go('getInfoFoi?id=10-homepage')").append("\"");
        }
        stringBuffer.append(">\n");
        stringBuffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        stringBuffer.append("<span>");
        stringBuffer.append(LanguageManager.translateKey("menu.home.title"));
        stringBuffer.append("</span>\n");
        stringBuffer.append("</a>\n");
        // The steps entry depends on the current title; its link is added only when
        // isOtherThanCurrent is true for that title.
        stringBuffer.append("<a class=\"").append(getActiveMenuClass(title, argumentList)).append("\"");
        if ((isOtherThanCurrent(title, argumentList))) {
            stringBuffer.append(" href=\"").append(getInfoLink(argumentList)).append("\"");
        }
        stringBuffer.append(">\n");
        stringBuffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        stringBuffer.append("<span>");
        stringBuffer.append(LanguageManager.translateKey("menu.steps.title"));
        stringBuffer.append("</span>\n");
        stringBuffer.append("</a>\n");
        // The map entry links to getMapPage only when isPageAvailable allows it.
        stringBuffer.append("<a class=\"").append(getMenuClass(argumentList)).append("\"");
        if ((isPageAvailable(argumentList))) {
            stringBuffer.append(" href=\"").append("javascript:jsGo.go('getMapPage')").append("\"");
        }
        stringBuffer.append(">\n");
        stringBuffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        stringBuffer.append("<span>");
        stringBuffer.append(LanguageManager.translateKey("menu.map.title"));
        stringBuffer.append("</span>\n");
        stringBuffer.append("</a>\n");
        // The lexicon entry is also decided from the title and links to the fixed infos page.
        stringBuffer.append("<a class=\"").append(getMenuItemClassFor(title, argumentList)).append("\"");
        if ((isEnabledFor(title, argumentList))) {
            stringBuffer.append(" href=\"").append("javascript:jsGo.go('getInfoFoi?id=800-infos')").append("\"");
        }
        stringBuffer.append(">\n");
        stringBuffer.append("<div class=\"main_menu_item_icon\"></div>\n");
        stringBuffer.append("<span>");
        stringBuffer.append(LanguageManager.translateKey("menu.lexique.title"));
        stringBuffer.append("</span>\n");
        stringBuffer.append("</a>\n");
        stringBuffer.append("<div class=\"clear\"></div>\n");
        stringBuffer.append("</nav>\n");
        // The fullscreen slideshow shell is written only with hasFullSlides. Its wrapper is empty
        // here, and the fullscreen functions named above open and close it.
        if (additionalInfo != null) {
            if (additionalInfo.hasFullSlides) {
                stringBuffer.append("<div class=\"swiper-container-full  swiper-container-full-hidden\">\n");
                stringBuffer.append("<div class=\"swiper-wrapper\"></div>\n");
                stringBuffer.append("<div class=\"swiper-pagination\"></div>\n");
                stringBuffer.append("<a class=\"button_image button_image--close\" href=\"javascript:closeDiaporamaFullscreen('id_page_poi_nav');\">\n");
                stringBuffer.append("</a>\n");
                stringBuffer.append("</div>");
            }
        }
        // The video data script comes after the list and before the video library, so the data
        // precedes the library in the page.
        if (containsVideo) {
            stringBuffer.append("<script type=\"text/javascript\" language=\"JavaScript\">");
            stringBuffer.append(buildVideoList(items));
            stringBuffer.append("</script>");
        }
        if (containsVideo) {
            stringBuffer.append("<script type=\"text/javascript\" src=\"").append(pathResolver.resolve("/js/generated/briravio_video.min.js", true)).append("\"></script>");
        }
        // Inline ready handler: it blocks ghost clicks for 500 ms, then starts the slideshow if
        // its data exists, the bottom-bar scroll behaviour and the audio players if any audios
        // exist. It scrolls to the saved position last.
        stringBuffer.append("<script>\n");
        stringBuffer.append("        $(document).ready(function () {\n");
        stringBuffer.append("            preventGhostClick(500);\n");
        stringBuffer.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
        stringBuffer.append("                initDiaporamaThumb('id_page_poi_nav', diapoDelai, hasFS);\n");
        stringBuffer.append("            displayBottomButtonWrapperScroll('id_page_poi_nav');\n");
        stringBuffer.append("            if (typeof audios != 'undefined' && audios.length != 0) { \n");
        stringBuffer.append("                initPlayerAudio();\n");
        stringBuffer.append("                bindProgressbarTap();\n");
        stringBuffer.append("            }\n");
        stringBuffer.append("            if (hasPosToScrollTo)\n");
        stringBuffer.append("                scrollToPos('id_page_poi_nav', posToScrollTo);\n");
        stringBuffer.append("        });\n");
        stringBuffer.append("    </script>\n");
        stringBuffer.append("</body>\n");
        stringBuffer.append("</html>\n");
        // Wraps the finished HTML in a LabelComponent bound to the original tag.
        return new LabelComponent(stringBuffer.toString(), tag);
    }
}
