/*
 * Builds the complete HTML page for one route as a single string and returns it wrapped in a
 * LabelComponent, or returns null when the structure has no template ids. The method first pulls
 * its collaborators (context, structure, configuration, font controller, download manager) out of
 * the argument list. It then turns the tree's media and step nodes into slide and
 * point-of-interest lists, gathers the route facts through helpers inherited from RouteContent,
 * and appends the head, body, menus, popups and trailing scripts in document order. Which buttons
 * and blocks appear depends on three flags: whether the route is downloaded, whether a download is
 * pending, and whether it is the session's current page.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.application.limousin.routesDL.IRoutesDownloadManager;
import com.briravio.page2.LanguageManager;
import com.briravio.m.pages.PageList;
import com.briravio.font.FontController;
import com.briravio.page.SessionKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.resource.PathResolver;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Draws its data helpers and the ready/pageUrlSet state from RouteContent, and overrides only
 * create, which this page uses as its whole rendering step.
 */
public class RoutePage
    extends RouteContent {

    /*-------------------------------------------------------------------------
                                      C R E A T E
      -------------------------------------------------------------------------*/

    // create
    @Override
    public Component create(
            Tag vObject, ComponentKey vKey)
    {
        // args
        ArgumentList pArgs        = (ArgumentList) vKey;
        // The key is cast to ArgumentList without a check, so any other key type fails here with a
        // ClassCastException. The context, structure, configuration and download manager fetched
        // from it are dereferenced without null checks, so they must be present in the list.
        PortalContext pContext    = (PortalContext) pArgs.findInstance(PortalContext.class);
        // The profile database broker is handed to both PageList constructors below.
        Broker pBroker            = pContext.getProfileDatabase();
        // The tree is the rendered route, and its title serves as the page id throughout: it is
        // the download-manager key, the session comparison value and the menu token.
        Tree pTree                = (Tree) vObject;

        // Must be present, since leftIds() is called on it at once. It is also passed to the
        // duration, distance, elevation, description, label and visibility helpers.
        Structure pStructure      = (Structure) pArgs.findInstance(Structure.class);

        // A structure with no template ids makes create return null, so no component is built for
        // this tree. This check runs before any page list or HTML is built.
        if (pStructure.leftIds() == null)
            return null;
        
        // X Instances
        Configuration pConf       = (Configuration) pArgs.findInstance(Configuration.class);
        // Every stylesheet and script URL below comes from resolve(path, true) on this locator.
        PathResolver pLocator     = (PathResolver) pConf.getLocator();
        // The font controller is the only collaborator treated as optional. When it is null the
        // body class falls back to fontSize_M.
        FontController pFC        = (FontController) pArgs.findInstance(FontController.class);


        /*--------------------------------------------------------------------
                           X I N F O R M A T I O N
          --------------------------------------------------------------------*/

        // media list
        PageList pMediaList  = new PageList(pTree.getTitle(),
                                            pTree.getNodes(1),
                                            pBroker);

        // step list
        PageList pStepList  = new PageList(pTree.getTitle(),
                                            pTree.getNodes(2),
                                            pBroker, routeFilter);

        // biz
        NodeInfo pMediaNode  = pTree.getInfo(1);
        // Child group 1 of the tree holds the media that feed the slideshow, and group 2 holds the
        // steps. Only the step list is built with routeFilter.
        NodeInfo pStepNode  = pTree.getInfo(2);
        // The slide list built from the media nodes feeds the audio and video checks, the audio
        // and video list scripts, and the slideshow info.
        List vSlideList = buildDefaultItems(pMediaList, pArgs);

        // The size of the point-of-interest list gives the step count shown in the info line, and
        // its ListItem entries become the step list rendered for the current route.
        List vPoiList = buildItems(pStepList, pArgs);

        // init
        pageUrlSet     = false;
        // Both inherited flags are reset here, before any markup is built. Later the bottom-button
        // block reads them back through isReady() and isPageUrlSet() to decide whether the back
        // and next buttons appear.
        ready          = true;

        // biz -- has audio
        boolean hasAudio = containsAudio(vSlideList);

        // biz -- has video
        boolean hasVideo = containsVideo(vSlideList);


        // info -- time
        String vTime = getDuration(pTree, pStructure);

        // info -- distance
        String vDistance = getDistance(pTree, pStructure);

        // info -- height
        String vHeight = getElevation(pTree, pStructure);

        // info -- step
        String vStep = vPoiList.size() + "&nbsp;" + LanguageManager.translateKey("route.steps");

        /*--------------------------------------------------------------------
                         X W R A P P E R   I N F O R M A T I O N
          --------------------------------------------------------------------*/

        // wrapper -- retour params
        Map vRetourUrlApiList     = (Map) pArgs.findInstance(Map.class);

        // wrapper -- page info -- title
        String pPageTitle         = pTree.getName();

        // wrapper -- page info -- subtitle
        String pPageSubtitle      = getName(pTree, pArgs);

        // wrapper -- page info -- description
        String pPageDescription   = pTree.getDescription();

        // wrapper -- page info -- token (page_id)
        String pPageToken         = pTree.getTitle();

        // wrapper -- page info -- start address
        String pYaller            = getDescription(pTree, pStructure);

        // wrapper -- page info -- yaller text
        String pCustomYaller      = getRouteLabel(pTree, pStructure);

        // wrapper -- page info -- yaller enabled
        boolean hasYaller         = isVisible(pTree, pStructure);


        /*--------------------------------------------------------------------
                               X B U I L D
          --------------------------------------------------------------------*/

        // html buffer
        StringBuffer pHtml        = new StringBuffer();

        // slide show info
        SlideshowInfo pSlideshowInfo = createSlideshowInfo(pMediaNode, pStepNode, pArgs);


        /*--------------------------------------------------------------------
                           X B U I L D -- GENERATE TEXT TO PRINT
          --------------------------------------------------------------------*/

        final String S_PAGE_ID  = pTree.getTitle();

        // print text - page token
        String pSessionPageId   = (String) pContext.getValue(SessionKeys.pageKey);

        // print text - build 
        StringBuffer pPrintText = new StringBuffer(pTree.getName());

        // print text - escape single quotes, through a temporary marker
        int pPrintTextQuoteIndex;

        // Quotes are escaped in two passes through a marker. Replacing a quote directly with a
        // backslash and a quote inside this loop would leave a quote that indexOf finds again, so
        // the loop would never end. For example, l'Aven becomes l#&!@#Aven in this pass.
        while ((pPrintTextQuoteIndex = pPrintText.indexOf("'")) != -1)
            pPrintText.replace(pPrintTextQuoteIndex, pPrintTextQuoteIndex + 1, "#&!@#");

        // The second pass turns each marker into a backslash followed by a quote, so l#&!@#Aven
        // becomes l\'Aven, ready to sit inside a single-quoted JavaScript string in the download
        // script.
        while ((pPrintTextQuoteIndex = pPrintText.indexOf("#&!@#")) != -1)
            pPrintText.replace(pPrintTextQuoteIndex, pPrintTextQuoteIndex + 5, "\\'");

        // print text
        String pPrintTextStr    = pPrintText.toString();


        /*--------------------------------------------------------------------
                           X B U I L D -- RETRIEVE REQUIRED INFO
          --------------------------------------------------------------------*/

        // required info
        final IRoutesDownloadManager pRoutesDownloadManager
                                = (IRoutesDownloadManager) pArgs.findInstance(IRoutesDownloadManager.class);
        // Decides between the download path and the select or start path below. Exactly one of the
        // download script and the route-select script is emitted.
        final boolean IS_DOWNLOADED
                                = pRoutesDownloadManager.isRouteDownloaded(S_PAGE_ID);
        // Only drives the isDownloadingRouteContent script variable. The ready handler reads that
        // variable to reopen the downloading popup.
        final boolean IS_DOWNLOADING
                                = pRoutesDownloadManager.isDownloadPending(S_PAGE_ID);
        // The route counts as current only when the session's page key equals this tree's title. A
        // missing session value gives false, not an exception.
        final boolean IS_CURRENT
                                = pSessionPageId != null && pSessionPageId.equals(pTree.getTitle());
        // The size text is fetched only when the route is not downloaded. It fills the download
        // button, the progress total and the download popup description.
        final String TOTAL_DATA_AMOUNT_TEXT
                                = IS_DOWNLOADED ?
                                            null :
                                            pRoutesDownloadManager.getRouteSize(S_PAGE_ID);


        // Coordinates from the inherited helper. A null result means no point, and then the
        // navigation button is never drawn.
        final double[] YALLER_POINT
                                = getCoordinates(pTree, pArgs);
        // Only one of the three conditions for the navigation button, together with IS_CURRENT and
        // hasYaller.
        final boolean HAS_YALLER_POINT
                                = YALLER_POINT != null;

        // gpx last point
        final float GPX_LAST_POINT_KM
                                = getDistance(pTree.getTitle(), pArgs);

        /*--------------------------------------------------------------------
                           X B U I L D -- BUILDING DOCUMENT
          --------------------------------------------------------------------*/


        /*-------------------------------
         * X HEADER
         */
        // header
        pHtml.append("<!doctype html>\n");
        // The head holds the route state scripts and libraries, so they are defined before the
        // body markup and before the ready handler at the end.
        pHtml.append("<html>\n");
        pHtml.append("<head>\n");

        // header -- meta
        pHtml.append("<meta charset=\"UTF-8\">\n");
        // Scaling is locked for a mobile web view, matching the touch handlers and the swipe
        // library loaded below.
        pHtml.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");

        // header -- css
        pHtml.append("<link type=\"text/css\" href=\"");
        // The true flag is passed to every resolve call in this page.
        pHtml.append(pLocator.resolve("/css/main.min.css", true));
        pHtml.append("\" rel=\"stylesheet\">\n");

        // gpx
        pHtml.append("<script>"); 
        // This script is always emitted. It carries the distance in km from the float overload of
        // getDistance, which takes the page id and arguments rather than the tree and structure.
        pHtml.append(buildScrollScript(GPX_LAST_POINT_KM));
        pHtml.append("</script>\n"); 
        
        // javascript 
        if (pSlideshowInfo != null && pSlideshowInfo.hasSlides)
            pHtml.append("<script>" + buildSlideshowScript(pSlideshowInfo) + "</script>");
        // The variable is declared on every page, either true or false, so the ready handler can
        // read it without a typeof guard.
        pHtml.append("<script>var isDownloadingRouteContent = " + (IS_DOWNLOADING ? "true" : "false") + ";</script>\n");

        // The download script takes the page id and the quote-escaped route name built above.
        if (!IS_DOWNLOADED)
            pHtml.append("<script>" + buildDownloadScript(S_PAGE_ID, pPrintTextStr) + "</script>");
        
        // The route-select script appears only for downloaded routes, the opposite case of the
        // download script.
        if (IS_DOWNLOADED)
            pHtml.append("<script>" + buildRouteSelectScript(S_PAGE_ID) + "</script>");
        
        // The audio list script is appended before the audio library include below, so both land
        // in the head ahead of the ready handler that checks for audios.
        if (hasAudio)
            pHtml.append("<script>" + buildAudioList(vSlideList) + "</script>");        

        // js -- include audio scripts if we have audio
        if (hasAudio)
            pHtml.append("<script type=\"text/javascript\" src=\"" + pLocator.resolve("/js/briravio_audio.min.js", true) + "\"></script>");
        
        // js -- jquery
        pHtml.append("<script type=\"text/javascript\" src=\"" + pLocator.resolve("/js/jquery.min.js", true) + "\"></script>\n");

        // js -- swipe lib
        pHtml.append("<script type=\"text/javascript\" src=\"" + pLocator.resolve("/js/swiper.min.js", true) + "\"></script>\n");

        // js -- briravio.js
        pHtml.append("<script type=\"text/javascript\" src=\"" + pLocator.resolve("/js/generated/briravio.min.js", true) + "\"></script>\n");

        // js -- tap library
        pHtml.append("<script type=\"text/javascript\" src=\"" + pLocator.resolve("/js/jquery.tap.min.js", true) + "\"></script>\n");

        // The remaining library includes have already been appended. jQuery is among them, and the
        // ready handler at the end of the body needs it.
        pHtml.append("</head>\n");


        /*-------------------------------
         * X BODY
         */
        // body
        pHtml.append("<body id=\"id_page_itineraire\" class=\"");

        // body -- class
            pHtml.append((pFC != null ? pFC.getBodyClass() : "fontSize_M")+ " page_itineraire ");
            // Body classes combine the font size, the page type and the language. For example, a
            // language code of FR with no font controller gives fontSize_M page_itineraire
            // body_fr  body_with_bottom_button_wrapper.
            pHtml.append(" body_");
            pHtml.append(LanguageManager.getLanguageCode().toLowerCase());
            pHtml.append("  body_with_bottom_button_wrapper");

        // body -- ontouchstart
        pHtml.append("\" ontouchstart=\"\">\n");

            // main content
        pHtml.append("<div class=\"main_content\">\n");

                 // x header wrapper
        pHtml.append("<div class=\"header_wrapper\">\n");

                // The inline swiper is built only when slideshow info exists and reports slides. A
                // null result from createSlideshowInfo simply omits the header carousel.
                if (pSlideshowInfo != null && pSlideshowInfo.hasSlides) {
                    // diapo - begin
                    pHtml.append("<div class=\"swiper-container\" style=\"");

                        // diapo -- padding bottom
                        String pPaddingBottom = getFirstSlidePercent(pSlideshowInfo.slides) + "%";
                    // The padding-bottom percentage sizes the container from the first slide. A
                    // value of 75 gives padding-bottom: 75%;.
                    pHtml.append("padding-bottom: " + pPaddingBottom + ";");
                    // diapo
                    pHtml.append("\">\n");

                    // diapo --- wrapper
                    pHtml.append("<div class=\"swiper-wrapper\">\n");

                    // slide show elements
                    SlideItem vDiapo;
                    // Slides are emitted in list order, each as one swiper-slide div holding an
                    // optional legend and an image.
                    for (Iterator vIterator = pSlideshowInfo.slides.listIterator(); vIterator.hasNext(); ) {
                        // A raw-typed iterator, so each element is cast to SlideItem, and any
                        // other type fails here.
                        vDiapo = (SlideItem) vIterator.next();

                        pHtml.append("<div class=\"swiper-slide\">\n");

                            // The legend wrapper is written only for a non-empty legend, so slides
                            // without one carry just the image.
                            if(vDiapo.legend != null && vDiapo.legend.length() != 0){
                                pHtml.append("<div class=\"swiper-legende\">\n");
                                    pHtml.append("<div class=\"swiper-legende-text\">");
                                    pHtml.append(vDiapo.legend);
                                    pHtml.append("</div>\n");
                                pHtml.append("</div>");
                            }

                            if (vDiapo != null) {
                                pHtml.append("<img src=\"");
                                // The slide's text field is written directly as the image source
                                // URL.
                                pHtml.append(vDiapo.text);
                                pHtml.append("\">");
                            }

                        pHtml.append("</div>\n");
                    }

                    pHtml.append("</div>\n");

                    // diapo - pagination
                    pHtml.append("<div class=\"swiper-pagination  display_none\">\n");
                    // Pagination starts hidden with display_none.
                    pHtml.append("<div class=\"clear\"></div>\n");
                    pHtml.append("</div>\n");

                    // This closes the swiper-container opened at the start of this block.
                    pHtml.append("</div>");
                }

                // page title
                pHtml.append("<div class=\"page_title_container\">\n");
                // The title block is always written, whether or not the slideshow is present.
                pHtml.append("<div class=\"page_title_wrapper\">\n");
                pHtml.append("<div class=\"page_title\">"+pPageTitle+"</div>\n");
                pHtml.append("</div>\n");

                // The info block appears when at least one of time, distance, elevation or start
                // address is non-null. Once it appears, the step count is always inside it, even
                // with zero steps.
                if (vTime != null ||
                    vDistance != null ||
                    vHeight != null ||
                    pYaller != null) {
                    // infos parcours
                    pHtml.append("<div class=\"infos_parcours_wrapper\">\n");
                    pHtml.append("<div class=\"infos_parcours_line\">\n");

                        // time
                        if (vTime != null) {
                            // Each of the three measurement cells is written only when its helper
                            // returned non-null, so missing data drops the whole cell rather than
                            // leaving an empty one.
                            pHtml.append("<div class=\"infos_parcours_time_wrapper\">\n");

                                // time -- icon
                                pHtml.append("<div class=\"infos_parcours_time_icon\">\n");
                                pHtml.append("</div>\n");

                                // time -- time
                                pHtml.append("<div class=\"infos_parcours_time_text\">"+vTime+"</div>\n");

                            pHtml.append("</div>");
                        }

                        // distance
                        if (vDistance != null) {
                            pHtml.append("<div class=\"infos_parcours_distance_wrapper\">\n");

                                // distance -- icon
                                pHtml.append("<div class=\"infos_parcours_distance_icon\">\n");
                                pHtml.append("</div>\n");

                                // distance -- distance
                                if (vDistance != null) {
                                    // Inside the enclosing check vDistance is already non-null, so
                                    // the text div is always written once the distance cell
                                    // exists.
                                    pHtml.append("<div class=\"infos_parcours_distance_text\">"+vDistance+"</div>");
                                }
                            pHtml.append("</div>");
                        }

                        // elevation
                        if (vHeight != null) {
                            pHtml.append("<div class=\"infos_parcours_elevation_wrapper\">\n");

                                // elevation -- icon
                                pHtml.append("<div class=\"infos_parcours_elevation_icon\">\n");
                                pHtml.append("</div>\n");

                                // elevation -- elevation
                                if (vHeight != null) {
                                    // The same holds for elevation: the enclosing check guarantees
                                    // a non-null value here.
                                    pHtml.append("<div class=\"infos_parcours_elevation_text\">"+vHeight+"</div>");
                                }
                            pHtml.append("</div>");
                        }

                        // stops
                        pHtml.append("<div class=\"infos_parcours_stops_wrapper\">\n");
                            // stops -- icon
                            pHtml.append("<div class=\"infos_parcours_stops_icon\">\n");
                            // Unlike the other cells, the stops cell has no condition. With three
                            // items it shows 3, a non-breaking space and the route.steps
                            // translation.
                            pHtml.append("</div>\n");

                            // stops -- stops
                            pHtml.append("<div class=\"infos_parcours_stops_text\">" + vStep + "</div>\n");
                        // This closes the stops wrapper, and the next line closes
                        // infos_parcours_line.
                        pHtml.append("</div>\n");
                    pHtml.append("</div>\n");

                    // start address
                    if (pYaller != null) {
                        // The start address from getDescription gets its own line below the
                        // measurements.
                        pHtml.append("<div class=\"infos_parcours_line_start\">\n");

                            // start address
                            pHtml.append("<div class=\"infos_parcours_start_wrapper\">\n");

                            // start address -- icon
                            pHtml.append("<div class=\"infos_parcours_start_icon\">\n");
                            pHtml.append("</div>\n");

                            // start address -- address
                            pHtml.append("<div class=\"infos_parcours_start_text\">" + pYaller + "</div>\n");
                            pHtml.append("</div>\n");

                        pHtml.append("</div>");
                    }

                    // This closes infos_parcours_wrapper.
                    pHtml.append("</div>");
                }

            // The comment on this line says page title wrapper. By the open and close order above,
            // this div closes page_title_container.
            pHtml.append("</div>\n"); //page title wrapper

            // The fullscreen trigger is emitted hidden with display_none and always targets the
            // body id id_page_itineraire.
            pHtml.append("<a class=\"button_image  display_none\" href=\"javascript:openDiaporamaFullscreen('id_page_itineraire');\">\n");
            pHtml.append("</a>\n");

            // This closes header_wrapper. From here on the content sits inside main_content.
            pHtml.append("</div>\n"); // x header wrapper

            /* x content */

            // description
            if (pPageSubtitle != null && pPageSubtitle.trim().length() != 0)
                pHtml.append("<div class=\"page_subtitle\">"+pPageSubtitle+"</div>");

            // The description is written whenever it is non-null, even if empty. The subtitle
            // above is skipped when blank.
            if (pPageDescription != null)
                pHtml.append("<div class=\"description\">"+pPageDescription+"</div>");

            // X DOWNLOAD BUTTON
            if (!IS_DOWNLOADED) {
                // Shown only for routes not yet downloaded. Its href opens the hidden download
                // popup emitted further down.
                pHtml.append("<a class=\"button_action  button_action_download\" href=\"javascript:showPopupDownloadRoute();\">\n");

                    // download button -- icon
                    pHtml.append("<div class=\"button_action_icon\">\n");
                    pHtml.append("</div>\n");

                    // download button -- title
                    pHtml.append("<div class=\"button_action_text button_action_text_download\">"+ LanguageManager.translateKey("route.download") + "</div>\n");

                    // download button -- data amount
                    pHtml.append("<div class=\"button_action_text button_action_text_data\">"+ LanguageManager.translateKey("route.downloadAmount") + TOTAL_DATA_AMOUNT_TEXT + "</div>\n");

                // The button shows the translated download label and the size text from the
                // download manager.
                pHtml.append("</a>");
            }

            // X a -- DOWNLOAD PROGRESS
            pHtml.append("<div class=\"progress_wrapper  display_none\">\n");
            // The progress block is always emitted and hidden with display_none.
            pHtml.append("<div class=\"downloading_progress_text_wrapper\">\n");
            pHtml.append("<div class=\"downloading_progress_text\">"+LanguageManager.translateKey("route.downloadProgress")+"</div>\n");
            pHtml.append("<div class=\"downloading_progress_text_data\">\n");
            pHtml.append("<div class=\"downloading_progress_text_current\">\n");
            // The current-progress text starts at 0.
            pHtml.append("                        0\n");
            pHtml.append("                        \n");
            pHtml.append("</div>\n");
            pHtml.append("<div class=\"downloading_progress_text_slash\">\n");
            pHtml.append("                        /\n");
            pHtml.append("                    </div>\n");
            // The total shown is the same size text used on the download button and in the popup.
            pHtml.append("<div class=\"downloading_progress_text_total\">"+TOTAL_DATA_AMOUNT_TEXT+"</div>\n");
            pHtml.append("</div>\n"); // progress_text_data_wrapper
            pHtml.append("</div>\n"); // progress_text_wrapper
            pHtml.append("<div class=\"downloading_progressbar_total\">\n");
            pHtml.append("<div class=\"downloading_progressbar_current\">\n");
            pHtml.append("</div>\n"); // progressbar_current
            pHtml.append("</div>\n"); // progressbar_total
            // This closes progress_wrapper.
            pHtml.append("</div>\n"); // progress_wrapper

            // start button
            if (IS_DOWNLOADED && !IS_CURRENT) {
                // X a -- PARTIR SUR LE PARCOURS
                pHtml.append("<a class=\"button_action  button_action_start\" href=\"javascript:showPopupStartRoute();\">\n");
                    // start button -- icon
                    pHtml.append("<div class=\"button_action_icon\">\n");
                    // The start button appears only for a downloaded route that is not current.
                    // Its href opens the hidden start-warning popup.
                    pHtml.append("</div>\n");

                    // start button -- title
                    pHtml.append("<div class=\"button_action_text\">" + LanguageManager.translateKey("route.select") + "</div>\n");
                    // A downloaded, current route gets the step list below instead of this button.
                    pHtml.append("</a>");
            }

            // yaller button
            if (HAS_YALLER_POINT && IS_CURRENT && hasYaller) {
                // X a -- ALLER AVEC YALLER
                pHtml.append("<a class=\"button_action  button_action_yaller\"");

                    // HAS_YALLER_POINT is already required by the enclosing condition, so the href
                    // is always written inside this block.
                    if (HAS_YALLER_POINT) {
                        pHtml.append(" href=\"");
                        // Element 1 is written before element 0. For example, {a, b} produces
                        // nav:b,a.
                        pHtml.append("nav:" + YALLER_POINT[1] + "," + YALLER_POINT[0]);
                        pHtml.append("\"");
                    }

                pHtml.append(">\n");

                    // yaller button -- icon
                    pHtml.append("<div class=\"button_action_icon\">\n");
                    pHtml.append("</div>\n");

                    // yaller button -- text
                    pHtml.append("<div class=\"button_action_text\">" + pCustomYaller + "</div>\n");

                    // yaller button -- explication
                    pHtml.append("<div class=\"button_action_text\">" + LanguageManager.translateKey("route.yaller.explication") + "</div>\n");

                    // The button text comes from getRouteLabel, followed by the translated
                    // explanation line.
                    pHtml.append("</a>");

            }


            // The framed step list appears only when the route is both downloaded and current.
            if (IS_DOWNLOADED && IS_CURRENT) {
                // et
                pHtml.append("<div class=\"liste_encadree_container\">\n");

                    // et -- header
                    pHtml.append("<div class=\"liste_header\">\n");

                        // et -- icone
                        pHtml.append("<div class=\"liste_header_icon " + "\">\n");
                        pHtml.append("</div>\n");

                        // et -- text
                        final String HEADER_TEXT
                                        = IS_DOWNLOADED && IS_CURRENT ? LanguageManager.translateKey("route.stepListHeader") : "";
                        // Inside this block the condition is always true, so the header always
                        // shows the route.stepListHeader translation.
                        pHtml.append("<div class=\"liste_header_text\">" + HEADER_TEXT + "</div>\n");

                    pHtml.append("</div>\n");

                    // The container div is written even when the list is null or empty, leaving an
                    // empty list box.
                    if (IS_DOWNLOADED && IS_CURRENT) {
                        // listview - begin
                        pHtml.append("<div class=\"liste liste_etapes colonnes-2\">\n");

                        // listview -- poi items
                        // listview -- poi item -- classes
                        String vClasses;

                        // A null or empty point list writes no items. Only the opening and closing
                        // container tags remain.
                        if (vPoiList != null && vPoiList.size() != 0) {
                            Iterator vIterator = vPoiList.listIterator();
                            while (vIterator.hasNext()) {
                                // Every element is cast to PoiItem first, and only ListItem
                                // instances are rendered below.
                                PoiItem vPoiItem = (PoiItem) vIterator.next();

                                // PoiItem entries that are not ListItem produce no markup and are
                                // skipped silently.
                                if (vPoiItem instanceof ListItem) {
                                    // init
                                    vClasses = "liste_item ";

                                    // get info
                                    vClasses += vPoiItem.cssClasses;

                                    pHtml.append("<a id=\"");
                                    // The anchor id is liste_item_ followed by the point id. A
                                    // point id of 12 gives liste_item_12.
                                    pHtml.append("liste_item_" + ((ListItem) vPoiItem).poiId);
                                    pHtml.append("\" class=\"");
                                    pHtml.append(vClasses);
                                    pHtml.append("\" onclick=\"");
                                    // The item's infoUrl becomes the onclick attribute as it
                                    // stands, so it must already be valid JavaScript.
                                    pHtml.append(((ListItem) vPoiItem).infoUrl);
                                    pHtml.append("\">\n");

                                    pHtml.append("<div class=\"list_item_graphics_container\">\n");
                                    pHtml.append("<div class=\"liste_item_icone\"></div>\n");

                                    // listview - list item -- image
                                    pHtml.append("<div class=\"liste_item_image\"");

                                    // The background image style is added only when an icon URL
                                    // exists. Otherwise the image div has no inline style.
                                    if (((ListItem) vPoiItem).iconUrl != null)
                                        pHtml.append(" style=\"" + "background-image: url("+((ListItem) vPoiItem).iconUrl+");" + "\"");

                                    pHtml.append(">\n");
                                    pHtml.append("</div>\n");
                                    pHtml.append("</div>\n");


                                    // listview - list item -- image -- icon
                                    pHtml.append("<div class=\"liste_item_icone_container\">\n");

                                    pHtml.append("<div class=\"liste_item_icone\">\n");
                                    pHtml.append("</div>\n");

                                    pHtml.append("</div>\n");

                                    // listview - list-item -- text
                                    pHtml.append("<div class=\"liste_item_text\">\n");

                                    // Only the subtitle is written as text. With no subtitle the
                                    // text div is empty.
                                    if (((ListItem) vPoiItem).subtitle != null)
                                        pHtml.append("<div class=\"liste_item_text_line\">" + ((ListItem) vPoiItem).subtitle + "</div>");

                                    pHtml.append("</div>\n");

                                    // listview - list-item -- hilight
                                    pHtml.append("<div class=\"liste_item_highlight\"></div>\n");

                                    // listview - visited
                                    pHtml.append("<div class=\"icon_visited\"></div>\n");

                                    // Each rendered item closes its anchor here, after the
                                    // highlight and visited marker divs.
                                    pHtml.append("</a>");
                                }

                            }
                        }

                        // This closes the liste_etapes container.
                        pHtml.append("</div>"); // listview

                    }

                // This closes liste_encadree_container.
                pHtml.append("</div>"); // et
            }

            // wrapper -- margin
            pHtml.append("</div>\n");


            // bot btn wrap
            if (isReady() || isPageUrlSet()) {
                // wrapper -- bottom buttons
                pHtml.append("<div class=\"bottom_button_wrapper\">\n");
                    // wrapper -- back button
                    if (isReady()) {
                        // retour -- button
                        pHtml.append("<a class=\"bottom_button  bottom_button_retour\" href=\"");

                        // retour -- build url
                        String pRetourUrlStr = "javascript:"
                                               + "jsGo.go('"
                                               + buildGoBackUrl(vRetourUrlApiList)
                                               + "')";
                        // The back URL wraps buildGoBackUrl in a jsGo.go call. A result of getX
                        // gives javascript:jsGo.go('getX').
                        pHtml.append(pRetourUrlStr);

                        // The href attribute closes before the translated poi.back label is added.
                        pHtml.append("\">");

                        // retour -- text
                        String pText = LanguageManager.translateKey("poi.back");
                        // Both bottom buttons put their label inside a span.
                        pHtml.append("<span>" + pText + "</span>");

                        pHtml.append("</a>");
                    }


                    // wrapper -- next button
                    if (isPageUrlSet()) {
                        // next button
                        pHtml.append("<a class=\"bottom_button  bottom_button_continuer\" href=\"");
                        // The next URL is built the same way from getPageUrl. It appears only when
                        // isPageUrlSet() holds.
                        String pNextButtonUrl = "javascript:"
                                                + "jsGo.go('"
                                                + getPageUrl()
                                                + "')";
                        // The href attribute closes before the translated poi.next label is added.
                        pHtml.append(pNextButtonUrl);

                        pHtml.append("\">");

                        // next button -- text
                        String pText = LanguageManager.translateKey("poi.next");
                        // The next button's label comes from the poi.next key.
                        pHtml.append("<span>" + pText + "</span>");

                        pHtml.append("</a>");
                    }

                // The wrapper is emitted only when at least one of the two buttons is emitted, so
                // no empty wrapper is left.
                pHtml.append("</div>");
            }

            // theme menu
            pHtml.append("<nav class=\"main_menu  main_menu_4 \">\n");

                // accueil
                pHtml.append("<a class=\"");
                // Each of the four menu entries follows the same pattern: a class from one helper,
                // and an href only when a second helper allows it. A disabled entry is still
                // drawn, but as an anchor without an href.
                pHtml.append(getMenuItemClass(pArgs));
                pHtml.append("\"");
                if (isEnabled(pArgs))
                    pHtml.append(" href=\"javascript:jsGo.go('getInfoFoi?id=10-homepage')\"");
                pHtml.append(">\n");
                 pHtml.append("<div class=\"main_menu_item_icon\"></div>\n");
                pHtml.append("<span>" + LanguageManager.translateKey("menu.home.title") + "</span>\n");
                pHtml.append("</a>\n");

                // steps
                pHtml.append("<a class=\"");
                // The steps entry is the one that receives pPageToken, so its class and link can
                // reflect the page being shown.
                pHtml.append(getActiveMenuClass(pPageToken, pArgs));
                pHtml.append("\"");
                // The link target comes from getInfoLink instead of a fixed jsGo.go call.
                if (isOtherThanCurrent(pPageToken, pArgs))
                    pHtml.append(" href=\"" + getInfoLink(pArgs) + "\"");
                pHtml.append(">\n");
                 pHtml.append("<div class=\"main_menu_item_icon\"></div>\n");
                pHtml.append("<span>" + LanguageManager.translateKey("menu.steps.title") + "</span>\n");
                pHtml.append("</a>\n");

                // map
                pHtml.append("<a class=\"");
                pHtml.append(getMenuClass(pArgs));
                pHtml.append("\"");
                // The map entry navigates to getMapPage when isPageAvailable allows it.
                if (isPageAvailable(pArgs))
                    pHtml.append(" href=\"javascript:jsGo.go('getMapPage')\"");
                pHtml.append(">\n");
                 pHtml.append("<div class=\"main_menu_item_icon\"></div>\n");
                pHtml.append("<span>" + LanguageManager.translateKey("menu.map.title") + "</span>\n");
                pHtml.append("</a>\n");

                // lexique
                pHtml.append("<a class=\"");
                pHtml.append(getMenuItemClassFor(pPageToken, pArgs));
                pHtml.append("\"");
                // The lexicon entry receives the page token like the steps entry, and its fixed
                // target is getInfoFoi?id=800-infos.
                if (isEnabledFor(pPageToken, pArgs))
                    pHtml.append(" href=\"javascript:jsGo.go('getInfoFoi?id=800-infos')\"");
                pHtml.append(">\n");
                 pHtml.append("<div class=\"main_menu_item_icon\"></div>\n");
                pHtml.append("<span>" + LanguageManager.translateKey("menu.lexique.title") + "</span>\n");
                pHtml.append("</a>\n");


                // The clear div after the four anchors closes the float layout, and the
                // main_menu_4 class matches the four entries.
                pHtml.append("<div class=\"clear\"></div>\n");
            // This closes the nav.
            pHtml.append("</nav>\n");


            // diapo - begin
            if (pSlideshowInfo != null && pSlideshowInfo.hasFullSlides) {
                // full screen container
                pHtml.append("<div class=\"swiper-container-full  swiper-container-full-hidden\">\n");

                    // diapo --- wrapper
                    pHtml.append("<div class=\"swiper-wrapper\"></div>\n");

                    // diapo - pagination
                    pHtml.append("<div class=\"swiper-pagination\"></div>\n");

                    // diapo - button fermer
                    pHtml.append("<a class=\"button_image  button_image--close\" href=\"javascript:closeDiaporamaFullscreen('id_page_itineraire');\">\n");
                    // The fullscreen container holds only an empty swiper-wrapper, an empty
                    // pagination and a close button. It starts hidden with
                    // swiper-container-full-hidden and is written only when hasFullSlides is set.
                    pHtml.append("</a>\n");

                // full screen container
                pHtml.append("</div>");
            }


        // popup -- telechargement du parcours
        pHtml.append("<div class=\"popup  popup_download  display_none\">\n");
        // The download popup is always emitted and hidden. Its description quotes the tree name
        // and adds the size text in parentheses.
        pHtml.append("<div class=\"popup_content\">\n");
        // popup -- telechargement du parcours -- title
        pHtml.append("<div class=\"popup_title\">"+ LanguageManager.translateKey("route.downloadPopupTitle") + "</div>\n");
        // popup -- telechargement du parcours -- description
        pHtml.append("<div class=\"popup_description\">" + LanguageManager.translateKey("route.downloadPopupDescription") + "\"" + pTree.getName() + "\"" +"&nbsp;(" + TOTAL_DATA_AMOUNT_TEXT +")"+"</div>\n");
        // popup -- telechargement du parcours -- button wrapper
        pHtml.append("<div class=\"popup_button_wrapper\">\n");
        // popup -- telechargement du parcours -- button cancel
        pHtml.append("<a class=\"popup_button  popup_button_cancel\" href=\"javascript:hidePopupDownloadRoute();\">\n");
        // Cancel calls hidePopupDownloadRoute, while the other button calls startDownloadRoute.
        pHtml.append("<span>"+LanguageManager.translateKey("route.download.cancel")+"</span>\n");
        pHtml.append("</a>\n");
        // popup -- telechargement du parcours -- button download
        pHtml.append("<a class=\"popup_button  popup_button_download\" href=\"javascript:startDownloadRoute();\">\n");
        // The download button is labelled with the route.download.start translation.
        pHtml.append("<span>"+LanguageManager.translateKey("route.download.start")+"</span>\n");
        pHtml.append("</a>\n");
        pHtml.append("</div>\n");
        pHtml.append("</div>\n");
        pHtml.append("</div>\n");


        // popup -- start avec warning
        pHtml.append("<div class=\"popup  popup_start  display_none\">\n");
        // The start-warning popup is always emitted and hidden. It is the target of
        // showPopupStartRoute from the start button.
        pHtml.append("<div class=\"popup_content\">\n");
        // popup -- start avec warning -- title
        pHtml.append("<div class=\"popup_title\">"+ LanguageManager.translateKey("route.startWarningTitle") + "</div>\n");
        // popup -- start avec warning -- description
        pHtml.append("<div class=\"popup_description\">" + LanguageManager.translateKey("route.startWarningText") + "</div>\n");
        // popup -- start avec warning -- button wrapper
        pHtml.append("<div class=\"popup_button_wrapper\">\n");
        // popup -- start avec warning -- button start
        pHtml.append("<a class=\"popup_button  popup_button_start\" href=\"javascript:startRoute();\">\n");
        // Its single button calls startRoute.
        pHtml.append("<span>"+LanguageManager.translateKey("route.start")+"</span>\n");
        pHtml.append("</a>\n");
        pHtml.append("</div>\n");
        pHtml.append("</div>\n");
        pHtml.append("</div>\n");


        /*-------------------------------
         * X X SCRIPTS
         */

        // js -- list video construction
        if (hasVideo) {
            // The video list script is emitted at the end of the body, and the video library
            // include follows it.
            pHtml.append("<script type=\"text/javascript\" language=\"JavaScript\">" + buildVideoList(vSlideList) + "</script>");
        }

        // js -- include video scripts if we have video
        if (hasVideo) {
            // The video library is included only when a video was found in the slide list.
            pHtml.append("<script type=\"text/javascript\" src=\"" + pLocator.resolve("/js/generated/briravio_video.min.js", true) + "\"></script>");
        }

        // js -- jquery ready function
        pHtml.append("<script>\n");

            // The handler runs after jQuery and the head scripts have loaded, and it wires up the
            // page in a fixed order.
            pHtml.append("        $(document).ready(function () {\n");

                // ghost click
                pHtml.append("            preventGhostClick(500);\n");

                // diapo
                pHtml.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
                // The typeof guards let these calls be skipped when the variable was never
                // declared, so the handler keeps working on pages that left out the optional head
                // scripts.
                pHtml.append("               initDiaporamaThumb('id_page_itineraire', diapoDelai, hasFS);\n");

                // telecharger parcours
                pHtml.append("            if (isDownloadingRouteContent)\n");
                // This guard can read isDownloadingRouteContent directly because the head always
                // declares it.
                pHtml.append("                showPopupIsDownloadingRoute();\n");

                // bottom button wrapper on scroll
                pHtml.append("            displayBottomButtonWrapperScroll('id_page_itineraire');\n");

                // restore the last scroll position
                pHtml.append("            if (hasPosToScrollTo)\n");
                // Scrolling targets the same body id used by the slideshow and bottom-button
                // calls.
                pHtml.append("                scrollToPos('id_page_itineraire', posToScrollTo);\n");

                // player audio -- initialise le player
                pHtml.append("            if (typeof audios != 'undefined' && audios.length != 0) { \n");
                // Audio player setup runs only when a non-empty audios array exists.
                pHtml.append("                initPlayerAudio();\n");
                // The progress bar tap binding follows player initialisation inside the same
                // guard.
                pHtml.append("                bindProgressbarTap();\n");
                pHtml.append("            }\n");
                
            // This closes the ready callback, and the next line closes the script tag.
            pHtml.append("        });\n");
        // This ends the script block. After it only the body and html closing tags remain.
        pHtml.append("    </script>\n");

        // end body
        pHtml.append("</body>\n");

        // end html
        pHtml.append("</html>\n");

        // return component
        return new LabelComponent(pHtml.toString(), vObject);
    }
}
