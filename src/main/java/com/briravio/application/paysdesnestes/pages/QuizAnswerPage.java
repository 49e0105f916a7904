/*
 * Renders the result page shown after a quiz answer and returns it as one HTML string. The answer
 * is read from the request map and scored with scoreGood. A correct answer selects the correct and
 * wrong images, a media list and the answer text. Otherwise scoreBad gives a rank that selects
 * other images and, for ranks 1 and 2, other media and text, with fallbacks when a node list or
 * text is missing. The chosen media become list items, and the two chosen info nodes become
 * slideshow data. The markup follows, from head and banner through slideshow, title, list,
 * description, bottom buttons and menu to the closing scripts, and is wrapped in a LabelComponent.
 */
package com.briravio.application.paysdesnestes.pages;

import java.util.ListIterator;

public abstract class QuizAnswerPage extends com.briravio.application.paysdesnestes.pages.QuizPage2
{
	@Override
	public com.briravio.portal.config.Component create(com.briravio.portal.core2.Tag tag, com.briravio.portal.config.ComponentKey componentkey)
    {
        // The key must be an ArgumentList, or this cast throws. It serves as the lookup for the
        // portal context, the request map, the configuration and the font controller used below.
        com.briravio.portal.config.ArgumentList arglist = (com.briravio.portal.config.ArgumentList)componentkey;
        com.briravio.portal.core.broker.Broker profiledb = ((com.briravio.portal.PortalContext)arglist.findInstance(com.briravio.portal.PortalContext.class)).getProfileDatabase();
        // The raw "answer" entry of the request parameter map is scored twice: scoreGood decides
        // right or wrong, and on a wrong answer scoreBad ranks it.
        String status = (String)((java.util.Map)arglist.findInstance(java.util.Map.class)).get("answer");
        // The tag must be a Tree; its title, name, description, child nodes and info nodes feed
        // every part of the page.
        com.briravio.portal.tree.Tree profileinfo = (com.briravio.portal.tree.Tree)tag;
        // Only a result of 1 counts as a correct answer; any other value takes the wrong-answer
        // branch.
        int result = scoreGood(status);
        // The description is the default text, and it is kept when the answer is wrong with a rank
        // other than 1 or 2.
        String content = profileinfo.getDescription();
        String subtitle = getQuizHint(profileinfo, arglist);
        // The media list stays null when no branch finds a node list, and it is passed to
        // buildDefaultItems in that state.
        com.briravio.m.pages.PageList resmedia = null;
        int image1index;
        int image2index;

        if(result == 1)
        {
            image1index = getCorrectIndex();
            image2index = getWrongIndex();
            resmedia = new com.briravio.m.pages.PageList(profileinfo.getTitle(), profileinfo.getNodes(getNodeIndex()), profiledb);
            content = profileinfo.getChild(getAnswerNodeIndex()).getValue();
        }
        else
        {
            // Each rank picks its own image pair. A rank other than 1 or 2 changes only the images
            // and leaves no media and the description as text.
            int rank = scoreBad(status);

            image1index = getFirstIndexFor(rank);
            image2index = getSecondIndexFor(rank);

            // For rank 2, media come from the correct-answer node list. The other node list is
            // used when there is no such list or when its PageList has zero pages. The text comes
            // from the hint child, or from the fallback child when the hint is null or empty.
            if(rank == 2)
            {
                com.briravio.portal.tree.NodeList nlcorrect = profileinfo.getNodes(getCorrectNodeIndex());

                if(nlcorrect != null)
                    resmedia = new com.briravio.m.pages.PageList(profileinfo.getTitle(), nlcorrect, profiledb);

                // This fallback also runs when nlcorrect is null, because resmedia is still null
                // at that point.
                if(resmedia == null || resmedia.getPageCount() == 0)
                {
                    com.briravio.portal.tree.NodeList nlother = profileinfo.getNodes(getOtherNodeIndex());

                    if(nlother != null)
                        resmedia = new com.briravio.m.pages.PageList(profileinfo.getTitle(), nlother, profiledb);
                }

                content = profileinfo.getChild(getHintNodeIndex()).getValue();

                if(content == null || content.length() == 0)
                    content = profileinfo.getChild(getFallbackNodeIndex()).getValue();
            }

            // Rank 1 goes straight to the other node list and the fallback text without trying the
            // hint; since rank holds one value, at most one of these two blocks runs.
            if(rank == 1)
            {
                com.briravio.portal.tree.NodeList otherchildrenlist = profileinfo.getNodes(getOtherNodeIndex());

                if(otherchildrenlist != null)
                    resmedia = new com.briravio.m.pages.PageList(profileinfo.getTitle(), otherchildrenlist, profiledb);

                content = profileinfo.getChild(getFallbackNodeIndex()).getValue();
            }
        }

        // The items built here are later scanned for audio and video to decide which scripts are
        // emitted, and they are rendered in the list section.
        java.util.List listeritems = buildDefaultItems(resmedia, arglist);
        // Marks the page as shown, so the bottom buttons (replay, and continue when a next page
        // link is found) are rendered.
        ready = true;
        loadInfoUrl(profileinfo, getState());
        boolean hasAudio = containsAudio(listeritems);
        boolean hasVideo = containsVideo(listeritems);
        String l_pageTitle = profileinfo.getName();
        String l_tab = profileinfo.getTitle();
        // The configuration must be present, since its locator is used without a null check to
        // resolve every CSS and script path on the page.
        com.briravio.portal.resource.PathResolver plocator = (com.briravio.portal.resource.PathResolver)((com.briravio.portal.config.Configuration)arglist.findInstance(com.briravio.portal.config.Configuration.class)).getLocator();
        // The font controller may be absent; the body class then falls back to fontSize_M.
        com.briravio.font.FontController fontcontroller = (com.briravio.font.FontController)arglist.findInstance(com.briravio.font.FontController.class);
        // Slideshow data comes from the two info nodes chosen by the branches above. sp may be
        // null, so every slideshow section checks it first.
        SlideshowInfo sp = createSlideshowInfo(profileinfo.getInfo(image1index), profileinfo.getInfo(image2index), arglist);;
		StringBuffer sb = new StringBuffer();

		// The markup is appended in document order, so the sections must stay in this sequence for
		// the tags to nest correctly.
		sb.append("<!doctype html>\n");
        sb.append("<html>\n");
        sb.append("<head>\n");
        sb.append( "<meta charset=\"UTF-8\">\n");
        sb.append( "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        sb.append( "<link type=\"text/css\" href=\"").append( plocator.resolve("/css/main.min.css", true)).append( "\" rel=\"stylesheet\">\n");

        // Inline slideshow data is written only when there are slides, before the library scripts;
        // the ready handler reads a hasDiapo global.
        if(sp != null && sp.hasSlides)
        {
	        sb.append("<script>");
	        sb.append(buildSlideshowScript(sp));
	        sb.append("</script>");
        }

        // The audio list is written only when some item is audio; the ready handler starts the
        // player only if an audios global exists and is not empty.
        if(hasAudio)
        {
            sb.append("<script>");
            sb.append(buildAudioList(listeritems));
            sb.append("</script>");
        }

        if(hasAudio)
        {
            sb.append( "<script type=\"text/javascript\" src=\"").append( plocator.resolve("/js/generated/briravio_audio.min.js", true)).append( "\"></script>");
        }
        // jQuery loads before the generated script and before the closing $(document).ready
        // handler that depends on it.
        sb.append( "<script type=\"text/javascript\" src=\"").append( plocator.resolve("/js/jquery.min.js", true)).append( "\"></script>\n");
        sb.append( "<script type=\"text/javascript\" src=\"").append( plocator.resolve("/js/swiper.min.js", true)).append( "\"></script>\n");
        sb.append( "<script type=\"text/javascript\" src=\"").append( plocator.resolve("/js/jquery.tap.min.js", true)).append( "\"></script>\n");
        sb.append( "<script type=\"text/javascript\" src=\"").append( plocator.resolve("/js/generated/briravio.min.js", true)).append("\"></script>\n");
        sb.append( "</head>\n");
        // The body class joins the font class, the page class, the lowercased language code and
        // the bottom-button class. With no font controller and language "FR" it reads "fontSize_M
        // page_quiz_answer body_fr body_with_bottom_button_wrapper".
        sb.append("<body id=\"id_page_quiz_answer\" class=\"").append((fontcontroller != null? fontcontroller.getBodyClass() : "fontSize_M") + " page_quiz_answer body_" + com.briravio.page2.LanguageManager.getLanguageCode().toLowerCase() + " body_with_bottom_button_wrapper").append("\" ontouchstart=\"\">\n");
        // Both the banner class and its translated word switch on result == 1, between the won
        // variant (quiz.bravo) and the lost variant (quiz.perdu).
        sb.append( "<div class=\"").append( result == 1 ? "quiz_mot_wrapper quiz_mot_gagne" : "quiz_mot_wrapper quiz_mot_perdu").append("\">\n");
        sb.append( "<div class=\"quiz_mot\">").append( result == 1 ? com.briravio.page2.LanguageManager.translateKey("quiz.bravo") : com.briravio.page2.LanguageManager.translateKey("quiz.perdu")).append("</div>\n");
        sb.append( "</div>\n");
        sb.append( "<div class=\"main_content\">\n");
        sb.append( "<div class=\"header_wrapper\">\n");

        //Slideshow
        if(sp != null && sp.hasSlides)
        {
	        sb.append( "<div class=\"swiper-container\" style=");
	        sb.append( "\"");
	        // The container gets a bottom padding in percent, taken from the first slide through
	        // getFirstSlidePercent.
	        sb.append( "padding-bottom: " + getFirstSlidePercent(sp.slides) + "%;");
	        sb.append( "\"" );
	        sb.append( ">\n");

	        sb.append( "<div class=\"swiper-wrapper\">\n");

	        // Each slide writes its legend block only when the legend is non-empty, then an image
	        // whose source is the slide's text.
	        for(ListIterator<SlideItem> i = sp.slides.listIterator(); i.hasNext(); )
	        {
	        	SlideItem p = i.next();

	        	sb.append( "<div class=\"swiper-slide\">\n");

	        	if(p.legend != null && p.legend.length() != 0)
	        	{
	        		sb.append( "<div class=\"swiper-legende\">\n");
	            	sb.append( "<div class=\"swiper-legende-text\">");
	            	sb.append( p.legend);
	            	sb.append( "</div>\n");
	            	sb.append( "</div>");
	        	}

	        	if(p != null)
	        	{
	        		sb.append( "<img src=\"");
	        		sb.append( p.text);
	        		sb.append( "\">");
	        	}

	        	sb.append( "</div>\n");	// div class="swiper-slide"
	        }

	        sb.append( "</div>\n");

	        // The pagination and the fullscreen button start with the display_none class.
	        sb.append( "<div class=\"swiper-pagination  display_none\">\n");
	        sb.append( "<div class=\"clear\"></div>\n");
	        sb.append( "</div>\n");	// div class="swiper-pagination"

	        // The fullscreen link passes the body id so the script acts on this page's slideshow.
	        sb.append( "<a class=\"button_image  display_none\" href=\"javascript:openDiaporamaFullscreen('id_page_quiz_answer');\">\n");
	        sb.append( "</a>\n");	// a class="button_image"

	        sb.append( "</div>");	// div class="swiper-container"
        }

        sb.append( " \n");
        sb.append( "<div class=\"page_title_container\">\n");
        sb.append( "<div class=\"page_title_wrapper\">\n");
        sb.append( "<div class=\"page_title\">").append( l_pageTitle).append( "</div>\n");
        sb.append( "</div>\n");	// div class="page_title_wrapper"
        sb.append( "</div>\n");	// div class="page_title_container"

        sb.append( "</div>\n");	// div class="header_wrapper"

        //Subtitle
        if(subtitle != null && subtitle.trim().length() != 0)
        {
            sb.append("<div class=\"page_subtitle\">").append(subtitle).append("</div>");
        }

        //Liste
        if(listeritems != null && listeritems.size() != 0)
        {
            sb.append( "<div class=\"liste liste--liste-etroite colonnes-2\">\n");

	        if(listeritems != null && listeritems.size() != 0)
	        {
	        	// Each item is tested against ListItem, VideoItem and AudioItem in turn; an item
	        	// that matches none adds only the trailing separator.
	        	for(ListIterator<PoiItem> j = listeritems.listIterator(); j.hasNext(); )
	        	{
	        		PoiItem l = j.next();

	        		if(l instanceof ListItem)
	        		{
	        		 	// A plain item becomes an anchor with id liste_item_ plus its poiId, and
	        		 	// its infoUrl runs as the onclick script, for example a
	        		 	// showPopupDeleteRoute call for a delete-route item.
	        		 	sb.append( "<a id=\"").append("liste_item_" + ((ListItem) l).poiId).append( "\" class=\"").append("liste_item " + l.cssClasses).append( "\" onclick=\"").append(((ListItem) l).infoUrl).append( "\">\n");

	        			sb.append( "<div class=\"list_item_graphics_container\">\n");
	               	sb.append( "<div class=\"liste_item_icone\"></div>\n");
	        			sb.append( "<div class=\"liste_item_image\"");
	        			// The background image style is written only when an icon URL exists;
	        			// otherwise the image div has no style.
	        			if(((ListItem) l).iconUrl != null)
	        			{
	        				sb.append( " style=\"").append("background-image: url(" + ((ListItem) l).iconUrl + ");").append( "\"");
	        			}
	        			sb.append( ">\n");
	               	sb.append( "<div class=\"liste_item_image_fix\">\n");
	               	sb.append( "</div>\n"); //div class="liste_item_image_fix"
	               	sb.append( "</div>\n"); //div class="liste_item_image"
	        			sb.append( "</div>\n"); //div class="list_item_graphics_container"

		        		sb.append( "<div class=\"liste_item_icone_container\">\n");
		        		sb.append( "<div class=\"liste_item_icone\">\n");
		        		sb.append( "</div>\n");	//DIV liste_item_icone
		        		sb.append( "</div>\n");	//DIV liste_item_icone_container

		        		sb.append( "<div class=\"liste_item_text\">\n");

		        		if(((ListItem) l).name != null)
		        		{
		        			sb.append( "<div class=\"liste_item_text_line\">").append( ((ListItem) l).name).append( "</div>");
		        		}

		        		sb.append( "</div>\n");	//DIV liste_item_text

		        		sb.append( "<div class=\"liste_item_highlight\"></div>\n");
		        		sb.append( "<div class=\"icon_visited\"></div>\n");
		        		sb.append( "</a>");
	        		}

	        		if(l instanceof VideoItem)
	        		{
	        		 	// A video item's anchor calls camPlayVideo with the item's own index, and
	        		 	// its poster is used as the background only when set.
	        		 	sb.append( "<a class=\"").append( "liste_item liste_button_action_video " + l.cssClasses).append( "\" onclick=\"").append("javascript:camPlayVideo(this," + ((VideoItem) l).index + ");").append("\">\n");

		        		sb.append("<div class=\"list_item_graphics_container\">\n");
		               	sb.append("<div class=\"liste_item_icone\"></div>\n");
		        		sb.append("<div class=\"liste_item_image\"");
		        		if(((VideoItem) l).poster != null)
		        		{
		        			sb.append(" style=\"").append("background-image: url(" + ((VideoItem) l).poster + ");").append("\"");
		        		}
		        		sb.append(">\n");
		               	sb.append("<div class=\"liste_item_image_fix\">\n");
		               	sb.append("</div>\n");	//DIV liste_item_image_fix
		               	sb.append("</div>\n");	//DIV liste_item_image
		        		sb.append("</div>\n");	// DIV list_item_graphics_container

		        		sb.append("<div class=\"liste_item_icone_container\">\n");
		        		sb.append("<div class=\"liste_item_icone\">\n");
		        		sb.append("</div>\n");		//DIV liste_item_icone
		        		sb.append("</div>\n");		//DIV liste_item_icone_container

		        		sb.append("<div class=\"liste_item_text\">\n");
		        		sb.append("<div class=\"liste_item_text_line\">").append(((VideoItem) l).name).append("</div>\n");
		        		sb.append("</div>\n");	//DIV liste_item_text

		        		sb.append("<div class=\"liste_item_highlight\"></div>\n");
		        	 	sb.append("<div class=\"icon_visited\"></div>\n");
		        	 	sb.append("</a>");
	        		}

	        		if(l instanceof AudioItem)
	        		{
	        		 	// An audio item's container id and its play handler share the item index:
	        		 	// index 2 gives id audio_player_2 and playPausePlayerAudio(2).
	        		 	sb.append( "<div id=\"").append( "audio_player_" + ((AudioItem) l).index).append( "\" class=\"").append( "liste_item audio_player_container " + l.cssClasses).append( "\">\n");
		        		sb.append( "<div class=\"list_item_graphics_container\">\n");
		               	sb.append( "<div class=\"liste_item_icone\"></div>\n");
		        		sb.append( "<div class=\"liste_item_image\">\n");
		               	sb.append( "</div>\n"); //DIV liste_item_image
		        		sb.append( "</div>\n"); // DIV list_item_graphics_container

		        		sb.append( "<div class=\"liste_item_highlight\"></div>\n");
		        	 	sb.append( "<div class=\"icon_visited\"></div>\n");

		        	 	sb.append( "<div class=\"audio_player_wrapper\">\n");

		        	 	sb.append( "<a class=\"audio_player_play_and_time_wrapper\" onclick=\"").append( "javascript:playPausePlayerAudio(" + ((AudioItem) l).index + ");").append( "\">\n");

		        	 	sb.append( "<div class=\"audio_player_play_button_container\">\n");
		        	 	sb.append( "<div class=\"audio_player_play_pause_button\">\n");
		        	 	sb.append( "</div>\n"); //div class="audio_player_play_pause_button"
		        	 	sb.append( "</div>\n");	//div class="audio_player_play_button_container"

		        	 	sb.append( "<div class=\"audio_player_time_wrapper\">\n");
		        	 	// The total time starts as the 00:00 placeholder text.
		        	 	sb.append( "<span class=\"audio_player_time_total\">00:00</span>\n");
		        	 	sb.append( "</div>\n"); //div class="audio_player_time_wrapper"

		        	 	sb.append( "</a>\n"); //a class="audio_player_play_and_time_wrapper"

		        	 	sb.append( "<div class=\"audio_player_info_container\">\n");
		        	 	sb.append( "<div class=\"audio_player_title\">").append( ((AudioItem) l).name).append( "</div>\n");
		               	sb.append( "</div>\n");	// div class="audio_player_info_container"

		               sb.append( "<div class=\"audio_player_progressbar_wrapper\">\n");
		               sb.append( "<div class=\"audio_player_progressbar_total\">\n");
		               sb.append( "<div class=\"audio_player_progressbar_current\">\n");
		               sb.append( "</div>\n"); //div class="audio_player_progressbar_current"
		               // The progress slider runs from 0 to 100 in steps of 1 and starts at 0.
		               sb.append( "<input type=\"range\" class=\"audio_player_progressbar\" value=\"0\" max=\"100\" min=\"0\" step=\"1\">\n");
		               sb.append( "</div>\n"); //div class="audio_player_progressbar_total"
		               sb.append( "</div>\n"); //div class="audio_player_progressbar_wrapper"
	                   sb.append("</div>\n"); // div class="audio_player_wrapper"
		        	 	sb.append("</div>");
	        		}

	        		sb.append(" \n");

	        	}	//For
	        }	//If

	        sb.append("</div>");	//DIV liste
        }

        //Description
        if(content != null)
        {
            sb.append("<div class=\"description\">").append(content).append("</div>");
        }

		sb.append("</div>\n");	// div class="main_content"

		//Bottom buttons
		if(isReady() || isPageUrlSet())
		{
	        sb.append("<div class=\"bottom_button_wrapper\">\n");
	        sb.append("<div class=\"bottom_button_container\">\n");
	        // Replay reopens getInfoFoi with the node title as id. The current time in
	        // milliseconds goes in TS, so each link differs, along with the history parameter and
	        // noSound=1. Title "q1" at time 1000 gives getInfoFoi?id=q1&TS=1000&...&noSound=1.
	        sb.append("<a class=\"bottom_button  bottom_button_retour\" onclick=\"").append("javascript:jsGo.go('getInfoFoi?id=" + profileinfo.getTitle() + "&TS=" + System.currentTimeMillis() + "&" + com.briravio.portal.history.History.PARAM_H_NO + "&" + "noSound=1')").append("\">\n");
	        sb.append("<span>").append(com.briravio.page2.LanguageManager.translateKey("quiz.replay")).append("</span>\n");
	        sb.append("</a>\n");

	        if(isPageUrlSet())
	        {
		        sb.append("<a class=\"bottom_button  bottom_button_continuer\" href=\"").append("javascript:jsGo.go('" + getPageUrl() + "')").append("\">");
		        sb.append("<span>" + com.briravio.page2.LanguageManager.translateKey("poi.next") + "</span>");
		        sb.append("</a>");
	        }

	        sb.append("</div>\n");
	        sb.append("</div>");
		}


        // The menu has four entries: home, steps, map and lexicon. Each takes its class from a
        // helper and gets an href only when the matching check passes; otherwise the anchor has no
        // link.
        sb.append("<nav class=\"main_menu  main_menu_4 \">\n");
        sb.append("<a class=\"").append(getMenuItemClass(arglist)).append("\"");
        if(isEnabled(arglist))
        {
            sb.append(" href=\"").append("javascript:jsGo.go('getInfoFoi?id=10-homepage')").append("\"");
        }
        sb.append(">\n");
        	sb.append("<div class=\"main_menu_item_icon\"></div>\n");
        	sb.append("<span>").append(com.briravio.page2.LanguageManager.translateKey("menu.home.title")).append("</span>\n");
        sb.append("</a>\n");
        // The steps entry compares against l_tab, the node title, and it links through getInfoLink
        // only when isOtherThanCurrent allows it.
        sb.append("<a class=\"").append(getActiveMenuClass(l_tab, arglist)).append("\"");
        if(isOtherThanCurrent(l_tab, arglist))
        {
            sb.append(" href=\"").append(getInfoLink(arglist)).append("\"");
        }
        sb.append( ">\n");
        	sb.append( "<div class=\"main_menu_item_icon\"></div>\n");
        	sb.append( "<span>").append( com.briravio.page2.LanguageManager.translateKey("menu.steps.title")).append( "</span>\n");
        sb.append( "</a>\n");
        sb.append( "<a class=\"").append( getMenuClass(arglist)).append( "\"");
        if(isPageAvailable(arglist))
        {
            sb.append( " href=\"").append( "javascript:jsGo.go('getMapPage')").append( "\"");
        }
        sb.append( ">\n");
        	sb.append( "<div class=\"main_menu_item_icon\"></div>\n");
        	sb.append( "<span>").append( com.briravio.page2.LanguageManager.translateKey("menu.map.title")).append( "</span>\n");
        sb.append( "</a>\n");
        sb.append( "<a class=\"").append( getMenuItemClassFor(l_tab, arglist)).append( "\"");
        if(isEnabledFor(l_tab, arglist))
        {
            sb.append( " href=\"").append( "javascript:jsGo.go('getInfoFoi?id=800-infos')").append( "\"");
        }
        sb.append( ">\n");
        	sb.append( "<div class=\"main_menu_item_icon\"></div>\n");
        	sb.append( "<span>").append( com.briravio.page2.LanguageManager.translateKey("menu.lexique.title")).append( "</span>\n");
        sb.append( "</a>\n");
        sb.append( "<div class=\"clear\"></div>\n");

        sb.append( "</nav>\n");

        // The fullscreen slideshow shell is written only when there are full slides. Its wrapper
        // and pagination are empty, and its close link passes the body id.
        if(sp != null &&  sp.hasFullSlides)
        {
        	sb.append( "<div class=\"swiper-container-full  swiper-container-full-hidden\">\n");
	        sb.append( "<div class=\"swiper-wrapper\"></div>\n");
	        sb.append( "<div class=\"swiper-pagination\"></div>\n");
	        sb.append( "<a class=\"button_image  button_image--close\" href=\"javascript:closeDiaporamaFullscreen('id_page_quiz_answer');\">\n");
	        sb.append( "</a>\n");
	        sb.append( "</div>");
        }

        // The video list data is written only when some item is video, followed by the video
        // script that uses it.
        if(hasVideo)
        {
            sb.append("<script type=\"text/javascript\" language=\"JavaScript\">");
            sb.append(buildVideoList(listeritems));
            sb.append("</script>");
        }

        if(hasVideo)
        {
            sb.append("<script type=\"text/javascript\" src=\"");
            sb.append(plocator.resolve("/js/generated/briravio_video.min.js", true));
            sb.append("\"></script>");
        }

        // The ready handler sets a 500 ms ghost-click delay. It starts the slideshow only when
        // hasDiapo is defined and true, passing diapoDelai and hasFS. It then shows the bottom
        // buttons and the result word, and starts the audio player only when audios holds entries.
        sb.append("<script>\n");
        sb.append("        $(document).ready(function () {\n");

        sb.append("            preventGhostClick(500);\n");

        sb.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
        sb.append("                initDiaporamaThumb('id_page_quiz_answer', diapoDelai, hasFS);\n");

        sb.append("            displayBottomButtonWrapperScroll('id_page_quiz_answer');\n");

        sb.append("            displayQuitMot('id_page_quiz_answer');\n");

        sb.append("            if (typeof audios != 'undefined' && audios.length != 0) { \n");
        sb.append("                initPlayerAudio();\n");
        sb.append("                bindProgressbarTap();\n");
        sb.append("            }\n");
        sb.append("        });\n");
        sb.append("    </script>\n");
        sb.append("</body>\n");
        sb.append("</html>\n");

        // The finished markup is wrapped together with the original tag as the returned component.
        return new com.briravio.portal.config.LabelComponent(sb.toString(), tag);
    }
}
