/*
 * Builds one complete HTML quiz page as a string from a Tree tag and returns it wrapped in a
 * LabelComponent. create pulls its collaborators out of the ArgumentList by class: the portal
 * context's profile database, the Configuration, an optional FontController and the request
 * parameter Map. It prepares the item list, slideshow data, subtitle and answers through inherited
 * QuizContent helpers, then appends, in order, the head with styles and scripts, the header, the
 * item list, the description, three answer links, the bottom buttons, a four-entry main menu, an
 * optional fullscreen container and the closing scripts. The inherited ready and pageUrlSet fields
 * are reset at the start, before the helper calls that the bottom-button block later depends on.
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
import com.briravio.portal.tree.Tree;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.resource.file.BaseFileResolver;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Quiz page: renders the title, optional slideshow, sub items, description,
 * three answer buttons, bottom buttons and the main menu as HTML.
 */
public class QuizPage extends QuizContent {

    /**
     * Generates the HTML quiz page for the given tag.
     * 
     * @param tag the page content
     * @param key Arguments needed to generate the page
     * @return The generated page
     */
    @Override
    public Component create( Tag tag, ComponentKey key ) {
        // The key must really be an ArgumentList. PortalContext, Configuration and the parameter
        // Map are dereferenced without null checks, so each must be findable by class. Only
        // FontController is treated as optional, at the body class line.
        ArgumentList arguments = (ArgumentList) key;
        // The broker is used only to build the PageList of child nodes below.
        Broker broker = ((PortalContext)arguments.findInstance( PortalContext.class )).getProfileDatabase();
        // These are set before any helper runs. The bottom-button block later branches on
        // isReady() and isPageUrlSet(), so moving these lines changes which buttons appear.
        ready = true;
        pageUrlSet = false;
        // The tag is always treated as a Tree; another Tag type causes a ClassCastException.
        Tree slot = (Tree) tag;
        // The first-level child nodes of the slot, under the slot's name, are turned into
        // PoiItems. The rendering loop below handles ListItem, VideoItem and AudioItem; an item of
        // any other type adds only whitespace.
        List poiItems = buildDefaultItems( new PageList( slot.getName(), slot.getNodes( 1 ), broker ), arguments );
        // These two flags decide whether the audio and video data scripts and their script
        // libraries are emitted at all.
        boolean hasPlayer = containsAudio( poiItems );
        boolean hasVideo = containsVideo( poiItems );
        // Two different accessors are used here. title comes from getName and is the visible
        // heading, while pageName comes from getTitle and only drives the main-menu highlighting
        // and links.
        String title = slot.getName();
        String description = slot.getDescription();
        String pageName = slot.getTitle();
        // The result is shown as the page subtitle, and only when it is non-null and not blank
        // after trimming.
        String question = renderNavigation( slot, 60, 8, arguments );
        Configuration configuration = (Configuration) arguments.findInstance( Configuration.class );
        PathResolver pathResolver = (PathResolver) configuration.getLocator();
        FontController fontController = (FontController) arguments.findInstance( FontController.class );
        // The slideshow is built from info slots 1 and 2 of the slot and may be null. Every use
        // below checks for null before reading hasSlides or hasFullSlides.
        SlideshowInfo slideshow = createSlideshowInfo( slot.getInfo( 1 ), slot.getInfo( 2 ), (ArgumentList) key );
        boolean pushed, resume, goback, playSound;
        Map parameters = (Map) arguments.findInstance( Map.class );
        // Each flag is true only when its parameter is present and non-empty. For example,
        // pushed=1 alone gives playSound true, while pushed=1&gb=1 or pushed=1&onresume=x gives
        // false. The sound therefore plays on a fresh push, not on resume or back navigation.
        String param = (String) parameters.get( "onresume" );
        resume = param != null && param.length() != 0;
        param = (String) parameters.get( "pushed" );
        pushed = param != null && param.length() != 0;
        param = (String) parameters.get( "gb" );
        goback = param != null && param.length() != 0;
        playSound = pushed && !resume && !goback;
        if( playSound ) {
            // The same locator is cast here to BaseFileResolver, after being cast to PathResolver
            // above. When a sound plays, the locator must satisfy both types, or a
            // ClassCastException is thrown.
            BaseFileResolver soundResolver = (BaseFileResolver) configuration.getLocator();
            SoundPlayer.playSound( soundResolver.getAbsolutePath( configuration.getDefaultSound() ) );
        }
        StringBuffer b = new StringBuffer();
        // The answers must hold at least three rows of at least two entries each. Index 0 of a row
        // is the target URL and index 1 is the label; fewer entries throw
        // ArrayIndexOutOfBoundsException while the buttons are built.
        String[][] answers = buildAnswers( slot, key );
        b.append( "<!doctype html>\n" );
        b.append( "<html>\n" );
        b.append( "<head>\n" );
        b.append( "<meta charset=\"UTF-8\">\n" );
        b.append( "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" );
        // Every stylesheet and script path goes through pathResolver.resolve with the second
        // argument true.
        b.append( "<link type=\"text/css\" href=\"" );
        b.append( pathResolver.resolve( "/css/main.min.css", true ) );
        b.append( "\" rel=\"stylesheet\">\n" );
        // The slideshow data script is emitted only when the slideshow exists and has slides. That
        // is the same condition that controls the thumbnail swiper markup in the header.
        if( slideshow != null && slideshow.hasSlides ) {
            b.append( "<script>" );
            b.append( buildSlideshowScript( slideshow ) );
            b.append( "</script>" );
        }
        if( hasPlayer ) {
            b.append( "<script>" );
            b.append( buildAudioList( poiItems ) );
            b.append( "</script>" );
        }
        // The audio list script is written before briravio_audio.min.js, so the audio data exists
        // by the time that library loads.
        if( hasPlayer ) {
            b.append( "<script type=\"text/javascript\" src=\"" );
            b.append( pathResolver.resolve( "/js/generated/briravio_audio.min.js", true ) );
            b.append( "\"></script>" );
        }
        // jQuery is loaded before jquery.tap and briravio.min.js. The document-ready block at the
        // end also calls $, so it depends on this include.
        b.append( "<script type=\"text/javascript\" src=\"" );
        b.append( pathResolver.resolve( "/js/jquery.min.js", true ) );
        b.append( "\"></script>\n" );
        b.append( "<script type=\"text/javascript\" src=\"" );
        b.append( pathResolver.resolve( "/js/swiper.min.js", true ) );
        b.append( "\"></script>\n" );
        b.append( "<script type=\"text/javascript\" src=\"" );
        b.append( pathResolver.resolve( "/js/jquery.tap.min.js", true ) );
        b.append( "\"></script>\n" );
        b.append( "<script type=\"text/javascript\" src=\"" );
        b.append( pathResolver.resolve( "/js/generated/briravio.min.js", true ) );
        b.append( "\">\n" );
        b.append( "    </script>\n" );
        b.append( "</head>\n" );
        // The body id id_page_quiz is passed as a literal to the diaporama and bottom-wrapper
        // JavaScript calls further down. Renaming it here means renaming it in those calls too.
        b.append( "<body id=\"id_page_quiz\" class=\"" );
        // With no FontController and a language code of FR, the class becomes "fontSize_M
        // page_quiz body_fr body_with_bottom_button_wrapper". The language code is lowercased
        // before it is used.
        b.append( ( ( fontController != null ) ? fontController.getBodyClass() : "fontSize_M" ) + " page_quiz body_" + LanguageManager.getLanguageCode().toLowerCase() + " body_with_bottom_button_wrapper" );
        b.append( "\" ontouchstart=\"\">\n" );
        b.append( "<div class=\"main_content\">\n" );
        b.append( "<div class=\"header_wrapper\">\n" );
        if( slideshow != null && slideshow.hasSlides ) {
            b.append( "<div class=\"swiper-container\" style=\"" ); // thumbnails swiper
            // A padding-bottom percentage is relative to the container's width in CSS. The value
            // computed from the first slide therefore sizes the swiper's height in proportion to
            // its width.
            b.append( "padding-bottom: " + getFirstSlidePercent( slideshow.slides ) + "%;" );
            b.append( "\">\n" );
            b.append( "<div class=\"swiper-wrapper\">\n" );
            for( Iterator iter = slideshow.slides.listIterator(); iter.hasNext(); ) {
                SlideItem si = (SlideItem) iter.next();
                b.append( "<div class=\"swiper-slide\">\n" );
                // The legend block is written only for a non-empty legend. The image tag follows
                // it inside the same slide div.
                if( si.legend != null && si.legend.length() != 0 ) {
                    b.append( "<div class=\"swiper-legende\">\n" );
                    b.append( "<div class=\"swiper-legende-text\">" );
                    b.append( si.legend );
                    b.append( "</div>\n" );
                    b.append( "</div>" );
                }
                if( si != null ) {
                    b.append( "<img src=\"" );
                    b.append( si.text );
                    b.append( "\">" );
                }
                b.append( "</div>\n" );
            }
            b.append( "</div>\n" );
            b.append( "<div class=\"swiper-pagination  display_none\">\n" );
            b.append( "<div class=\"clear\"></div>\n" );
            b.append( "</div>\n" );
            b.append( "</div>" );
        }// end slides
        // This link calls openDiaporamaFullscreen with the body id. It is always emitted, even
        // when the slideshow is null or empty.
        b.append( "<a class=\"button_image  display_none\" href=\"" ); // opens the fullscreen diaporama
        b.append( "javascript:openDiaporamaFullscreen('id_page_quiz');" );
        b.append( "\">\n" );
        b.append( "</a>\n" );
        b.append( "<div class=\"page_title_container\">\n" );
        b.append( "<div class=\"page_title_wrapper\">\n" );
        b.append( "<div class=\"page_title\">" );
        b.append( title );
        b.append( "</div>\n" );
        b.append( "</div>\n" );
        b.append( "</div>\n" );
        b.append( "</div>\n" );
        if( question != null && question.trim().length() != 0 ) {
            b.append( "<div class=\"page_subtitle\">" );
            b.append( question );
            b.append( "</div>" );
        }
        // The list container is opened only for a non-empty item list, and its closing div is
        // appended within this same branch.
        if( poiItems != null && poiItems.size() != 0 ) { // build sub items
            b.append( "<div class=\"liste liste--liste-etroite colonnes-2\">\n" );
            if( poiItems != null && poiItems.size() != 0 ) {
                for( Iterator iter = poiItems.listIterator(); iter.hasNext(); ) {
                    PoiItem poiItem = (PoiItem) iter.next();
                    if( poiItem instanceof ListItem ) {
                        b.append( "<a id=\"" );
                        // The anchor id comes from poiId. infoUrl is copied verbatim into the
                        // onclick attribute, so it must already be valid script text.
                        b.append( "liste_item_" + ( (ListItem) poiItem ).poiId );
                        b.append( "\" class=\"" );
                        b.append( "liste_item " + poiItem.cssClasses );
                        b.append( "\" onclick=\"" );
                        b.append( ( (ListItem) poiItem ).infoUrl );
                        b.append( "\">\n" );
                        b.append( "<div class=\"list_item_graphics_container\">\n" );
                        b.append( "<div class=\"liste_item_icone\"></div>\n" );
                        b.append( "<div class=\"liste_item_image\"" );
                        // The inline background-image style is added only when iconUrl is
                        // non-null; otherwise the image div has no style attribute.
                        if( ( (ListItem) poiItem ).iconUrl != null ) {
                            b.append( " style=\"" );
                            b.append( "background-image: url(" + ( (ListItem) poiItem ).iconUrl + ");" );
                            b.append( "\"" );
                        }
                        b.append( ">\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"liste_item_icone_container\">\n" );
                        b.append( "<div class=\"liste_item_icone\">\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"liste_item_text\">\n" );
                        // The text line div is omitted when the name is null, which leaves an
                        // empty liste_item_text container.
                        if( ( (ListItem) poiItem ).name != null ) {
                            b.append( "<div class=\"liste_item_text_line\">" );
                            b.append( ( (ListItem) poiItem ).name );
                            b.append( "</div>" );
                        }
                        b.append( "</div>\n" );
                        b.append( "<div class=\"liste_item_highlight\"></div>\n" );
                        b.append( "<div class=\"icon_visited\"></div>\n" );
                        b.append( "</a>" );
                    }
                    if( poiItem instanceof VideoItem ) {
                        b.append( "<a class=\"" );
                        b.append( "liste_item liste_button_action_video " + poiItem.cssClasses );
                        b.append( "\" onclick=\"" );
                        // The click handler receives the anchor element itself and the item's
                        // index.
                        b.append( "javascript:camPlayVideo(this," + ( (VideoItem) poiItem ).index + ");" );
                        b.append( "\">\n" );
                        b.append( "<div class=\"list_item_graphics_container\">\n" );
                        b.append( "<div class=\"liste_item_icone\"></div>\n" );
                        b.append( "<div class=\"liste_item_image\"" );
                        // The poster becomes the background image when it is non-null, the same
                        // way iconUrl works for list items.
                        if( ( (VideoItem) poiItem ).poster != null ) {
                            b.append( " style=\"" );
                            b.append( "background-image: url(" + ( (VideoItem) poiItem ).poster + ");" );
                            b.append( "\"" );
                        }
                        b.append( ">\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"liste_item_icone_container\">\n" );
                        b.append( "<div class=\"liste_item_icone\">\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"liste_item_text\">\n" );
                        b.append( "<div class=\"liste_item_text_line\">" );
                        b.append( ( (VideoItem) poiItem ).name );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"liste_item_highlight\"></div>\n" );
                        b.append( "<div class=\"icon_visited\"></div>\n" );
                        b.append( "</a>" );
                    }
                    if( poiItem instanceof AudioItem ) {
                        b.append( "<div id=\"" );
                        // The container id and the playPausePlayerAudio argument both use the same
                        // item index. Changing one without the other breaks the pairing between
                        // the button and its player element.
                        b.append( "audio_player_" + ( (AudioItem) poiItem ).index );
                        b.append( "\" class=\"" );
                        b.append( "liste_item audio_player_container " + poiItem.cssClasses );
                        b.append( "\">\n" );
                        b.append( "<div class=\"list_item_graphics_container\">\n" );
                        b.append( "<div class=\"liste_item_icone\"></div>\n" );
                        b.append( "<div class=\"liste_item_image\">\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"liste_item_highlight\"></div>\n" );
                        b.append( "<div class=\"icon_visited\"></div>\n" );
                        b.append( "<div class=\"audio_player_wrapper\">\n" );
                        b.append( "<a class=\"audio_player_play_and_time_wrapper\" onclick=\"" );
                        b.append( "javascript:playPausePlayerAudio(" + ( (AudioItem) poiItem ).index + ");" );
                        b.append( "\">\n" );
                        b.append( "<div class=\"audio_player_play_button_container\">\n" );
                        b.append( "<div class=\"audio_player_play_pause_button\">\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"audio_player_time_wrapper\">\n" );
                        // The total time and the range input are written with fixed initial
                        // values: 00:00, and 0 within 0 to 100 in steps of 1.
                        b.append( "<span class=\"audio_player_time_total\">00:00</span>\n" );
                        b.append( "</div>\n" );
                        b.append( "</a>\n" );
                        b.append( "<div class=\"audio_player_info_container\">\n" );
                        b.append( "<div class=\"audio_player_title\">" );
                        b.append( ( (AudioItem) poiItem ).name );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "<div class=\"audio_player_progressbar_wrapper\">\n" );
                        b.append( "<div class=\"audio_player_progressbar_total\">\n" );
                        b.append( "<div class=\"audio_player_progressbar_current\">\n" );
                        b.append( "</div>\n" );
                        b.append( "<input type=\"range\" class=\"audio_player_progressbar\" value=\"0\" max=\"100\" min=\"0\" step=\"1\">\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>\n" );
                        b.append( "</div>" );
                    }
                    b.append( " \n" );
                }
            }
            b.append( "</div>" );
        } // end liste
        // The description is written whenever it is non-null, even when it is empty. The subtitle
        // check above, by contrast, trims and skips blank text.
        if( description != null ) {
            b.append( "<div class=\"description\">" );
            b.append( description );
            b.append( "</div>" );
        }
        // answer buttons
        b.append( "<div class=\"liste colonnes-1\">\n" );
        // The first two answer URLs get &TS= plus the current time in milliseconds, so each render
        // produces a different URL. Because the parameter is joined with &, the answer URL needs
        // an existing query string for it to form a regular parameter.
        b.append( "<a class=\"button_action button_quiz\" href=\"" );
        b.append( "javascript:jsGo.go('" + answers[0][0] + "&TS=" + System.currentTimeMillis() + "')" );
        b.append( "\">\n" );
        b.append( "<div class=\"button_action_text\">" );
        b.append( answers[0][1] );
        b.append( "</div>\n" );
        b.append( "</a>\n" );
        b.append( "<a class=\"button_action button_quiz\" href=\"" );
        b.append( "javascript:jsGo.go('" + answers[1][0] + "&TS=" + System.currentTimeMillis() + "')" );
        b.append( "\">\n" );
        b.append( "<div class=\"button_action_text\">" );
        b.append( answers[1][1] );
        b.append( "</div>\n" );
        b.append( "</a>\n" );
        b.append( "<a class=\"button_action button_quiz\" href=\"" );
        // The third answer URL is passed to jsGo.go exactly as built.
        b.append( "javascript:jsGo.go('" + answers[2][0] + "')" );
        b.append( "\">\n" );
        b.append( "<div class=\"button_action_text\">" );
        b.append( answers[2][1] );
        b.append( "</div>\n" );
        b.append( "</a>\n" );
        b.append( "</div>\n" );
        // This closes the main_content div opened right after the body tag. The bottom buttons and
        // the menu that follow sit outside it.
        b.append( "</div>\n" );
        // The wrapper is emitted only when at least one of the two buttons will be written. This
        // avoids producing an empty container.
        if( isReady() || isPageUrlSet() ) { // bottom button wrappers
            b.append( "<div class=\"bottom_button_wrapper\">\n" );
            b.append( "<div class=\"bottom_button_container\">\n" );
            if( isReady() ) {
                b.append( "<a class=\"bottom_button  bottom_button_retour\" href=\"" );
                // The back target is derived from the same request parameter Map that was read for
                // the sound flags.
                b.append( "javascript:jsGo.go('" + buildGoBackUrl( parameters ) + "')" );
                b.append( "\">" );
                b.append( "<span>" + LanguageManager.translateKey( "poi.back" ) + "</span>" );
                b.append( "</a>" );
            }
            if( isPageUrlSet() ) {
                b.append( "<a class=\"bottom_button  bottom_button_continuer\" href=\"" );
                // getPageUrl is consulted only when isPageUrlSet() is true.
                b.append( "javascript:jsGo.go('" + getPageUrl() + "')" );
                b.append( "\">" );
                b.append( "<span>" + LanguageManager.translateKey( "poi.next" ) + "</span>" );
                b.append( "</a>" );
            }
            b.append( "</div>\n" );
            b.append( "</div>" );
        }
        // Each of the four menu entries gets its class from a helper and gets an href only when
        // its own check passes. Without one, the anchor is rendered with no link.
        b.append( "<nav class=\"main_menu  main_menu_4 \">\n" ); // main menu
        b.append( "<a class=\"" );
        b.append( getMenuItemClass( arguments ) );
        b.append( "\"" );
        if( isEnabled( arguments ) ) {
            b.append( " href=\"" );
            // The home and lexicon entries link to fixed getInfoFoi ids. Only the steps link comes
            // from a helper.
            b.append( "javascript:jsGo.go('getInfoFoi?id=10-homepage')" );
            b.append( "\"" );
        }
        b.append( ">\n" );
        b.append( "<div class=\"main_menu_item_icon\"></div>\n" );
        b.append( "<span>" );
        b.append( LanguageManager.translateKey( "menu.home.title" ) );
        b.append( "</span>\n" );
        b.append( "</a>\n" );
        b.append( "<a class=\"" );
        // The steps entry uses pageName both to choose its active class and to decide, through
        // isOtherThanCurrent, whether to link at all.
        b.append( getActiveMenuClass( pageName, arguments ) );
        b.append( "\"" );
        if( isOtherThanCurrent( pageName, arguments ) ) {
            b.append( " href=\"" );
            b.append( getInfoLink( arguments ) );
            b.append( "\"" );
        }
        b.append( ">\n" );
        b.append( "<div class=\"main_menu_item_icon\"></div>\n" );
        b.append( "<span>" );
        b.append( LanguageManager.translateKey( "menu.steps.title" ) );
        b.append( "</span>\n" );
        b.append( "</a>\n" );
        b.append( "<a class=\"" );
        b.append( getMenuClass( arguments ) );
        b.append( "\"" );
        if( isPageAvailable( arguments ) ) {
            b.append( " href=\"" );
            b.append( "javascript:jsGo.go('getMapPage')" );
            b.append( "\"" );
        }
        b.append( ">\n" );
        b.append( "<div class=\"main_menu_item_icon\"></div>\n" );
        b.append( "<span>" );
        b.append( LanguageManager.translateKey( "menu.map.title" ) );
        b.append( "</span>\n" );
        b.append( "</a>\n" );
        b.append( "<a class=\"" );
        b.append( getMenuItemClassFor( pageName, arguments ) );
        b.append( "\"" );
        if( isEnabledFor( pageName, arguments ) ) {
            b.append( " href=\"" );
            b.append( "javascript:jsGo.go('getInfoFoi?id=800-infos')" );
            b.append( "\"" );
        }
        b.append( ">\n" );
        b.append( "<div class=\"main_menu_item_icon\"></div>\n" );
        b.append( "<span>" );
        b.append( LanguageManager.translateKey( "menu.lexique.title" ) );
        b.append( "</span>\n" );
        b.append( "</a>\n" );
        b.append( "<div class=\"clear\"></div>\n" );
        b.append( "</nav>\n" );
        // The fullscreen container depends on hasFullSlides, which is checked separately from
        // hasSlides used for the thumbnails.
        if( slideshow != null && slideshow.hasFullSlides ) { // full screen diaporama container
            b.append( "<div class=\"swiper-container-full  swiper-container-full-hidden\">\n" );
            b.append( "<div class=\"swiper-wrapper\"></div>\n" );
            b.append( "<div class=\"swiper-pagination\"></div>\n" );
            b.append( "<a class=\"button_image  button_image--close\" href=\"" );
            b.append( "javascript:closeDiaporamaFullscreen('id_page_quiz');" );
            b.append( "\">\n" );
            b.append( "</a>\n" );
            b.append( "</div>" );
        }
        // The video list script precedes briravio_video.min.js so that the video data is defined
        // when that library loads.
        if( hasVideo ) {
            b.append( "<script type=\"text/javascript\" language=\"JavaScript\">" );
            b.append( buildVideoList( poiItems ) );
            b.append( "</script>" );
        }
        if( hasVideo ) {
            b.append( "<script type=\"text/javascript\" src=\"" );
            b.append( pathResolver.resolve( "/js/generated/briravio_video.min.js", true ) );
            b.append( "\"></script>" );
        }
        // hasDiapo and audios are tested with typeof, so this block runs without errors when the
        // head scripts that could define them were not emitted. The diaporama is initialised for
        // the body id id_page_quiz.
        b.append( "<script>\n" );
        b.append( "        $(document).ready(function () {\n" );
        b.append( "            preventGhostClick(500);\n" );
        b.append( "            if (typeof hasDiapo != 'undefined' && hasDiapo)\n" );
        b.append( "                initDiaporamaThumb('id_page_quiz', diapoDelai, hasFS);\n" );
        b.append( "            displayBottomButtonWrapperScroll('id_page_quiz');\n" );
        b.append( "            if (typeof audios != 'undefined' && audios.length != 0) {\n" );
        b.append( "                initPlayerAudio();\n" );
        b.append( "                bindProgressbarTap();\n" );
        b.append( "            }\n" );
        b.append( "        });\n" );
        b.append( "    </script>\n" );
        b.append( "</body>\n" );
        b.append( "</html>\n" );
        // The finished HTML is returned together with the original tag.
        return new LabelComponent( b.toString(), tag );
    }
}
