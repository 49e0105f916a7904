/*
 * Builds a complete HTML page for an image quiz from one tree node and returns it wrapped in a
 * label component. create first pulls the context, configuration, resolvers, font controller and
 * request parameter map from the argument list. It then builds the item table, slideshow settings,
 * subtitle and quiz answers through helper calls, and appends all markup in document order into
 * one buffer. The head holds styles, optional inline audio and slideshow scripts and the
 * libraries; the body holds the carousel, title, item list, description, quiz slides, back button,
 * menu, full-screen carousel, video scripts and a ready handler. Which blocks appear depends on
 * whether the table holds audio or video, whether the slideshow has slides, and on the pushed,
 * onresume and gb parameters.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.android.SoundPlayer;
import com.briravio.font.FontController;
import com.briravio.m.pages.PageList;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.resource.file.BaseFileResolver;
import com.briravio.portal.tree.Tree;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Page renderer whose single override turns a tree node into an HTML string; it keeps no state of
 * its own beyond the ready and pageUrlSet flags it sets on each call.
 */
public class QuizImagePage extends QuizRenderer {
	

	@Override
	public Component create(Tag tag, ComponentKey key) {
		// The key is cast straight to an argument list, so any key of another type fails here with
		// a ClassCastException before anything is rendered.
		ArgumentList args = (ArgumentList) key;

		PortalContext context = (PortalContext) args.findInstance(PortalContext.class);
		Broker broker = context.getProfileDatabase();
		Tree currentNode = (Tree) tag;
		
		// Both flags are reset on every call, so nothing from an earlier render of another node
		// carries into this one; the back-button block further down tests isReady and
		// isPageUrlSet.
		ready = true;
		pageUrlSet = false;
		
		PageList itemsWrapper = new PageList(currentNode.getTitle(), currentNode.getNodes(1), broker);
		// The table drives three later blocks: the audio and video scripts in head and footer, and
		// the button list in the body.
		List<PoiItem> _table = buildItems(itemsWrapper, args);

		// Both flags are computed once here and reused, so the inline scripts and the matching
		// library files are always emitted together or not at all.
		boolean hasAudio = containsAudio(_table);
		boolean hasVideo = containsVideo(_table);

		// The node gives three texts: the name becomes the visible title, the description goes
		// under the list, and the title is passed to the menu helpers to decide which entry is
		// current.
		String _pageTitle = currentNode.getName();
		String _description = currentNode.getDescription();
		String _defaultTitle = currentNode.getTitle();
		
		String _subtitle = renderNavigation(currentNode, 360, 10, args);

		SlideshowInfo _configFullDiapo = createSlideshowInfo(
				currentNode.getInfo(1),
				currentNode.getInfo(2), 
				args);

		Configuration configuration = (Configuration) args.findInstance(Configuration.class);
		// Two resolvers are used: the configuration's locator for static CSS, JS and sound files,
		// and the one from the argument list for the quiz answer images.
		PathResolver locator = (PathResolver) configuration.getLocator();
		PathResolver resolver = (PathResolver) args.findInstance(PathResolver.class);
		FontController fontController = (FontController) args.findInstance(FontController.class);
		// params is read without a null check, so the argument list must carry a Map or the first
		// get below throws.
		Map params = (Map) args.findInstance(Map.class);
		
		StringBuffer output = new StringBuffer();

		String onResumeValue = (String) params.get("onresume");
		// A parameter counts as set only when present and non-empty; onresume="" is treated the
		// same as a missing onresume.
		boolean _onResumeMode = onResumeValue != null && onResumeValue.length() != 0;

		String pushedValue = (String) params.get("pushed");
		boolean _pushedMode = pushedValue != null && pushedValue.length() != 0;

		String gobackValue = (String) params.get("gb");
		boolean _gobackMode = gobackValue != null && gobackValue.length() != 0;

		// Son joué uniquement à l'arrivée directe sur la page
		if (_pushedMode && !_onResumeMode && !_gobackMode) {
			// The locator is cast to BaseFileResolver here, so a configuration whose locator is
			// another PathResolver type fails only when this branch runs.
			String url2 = ((BaseFileResolver) configuration.getLocator()).getAbsolutePath(configuration.getDefaultSound());
			SoundPlayer.playSound(url2);
		}

		/************************************************************************
		 * QUIZ
		 ***********************************************************************/

		String[][] answers = buildQuizAnswers(currentNode, key);

		/************************************************************************
		 * DESIGN
		 ***********************************************************************/

		output.append("<!doctype html>\n");
		output.append("<html>\n");
		output.append("<head>\n");
		output.append("<meta charset=\"UTF-8\">\n");
		output.append("<meta name=\"viewport\" content=\""
				+ "width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no"
				+ "\">\n");
		
		output.append("<link type=\"text/css\" href=\"" + locator.resolve("/css/main.min.css", true) + "\" rel=\"stylesheet\">\n");

		// The inline audio script goes before briravio_audio.min.js, and both are emitted only when
		// the table holds audio. Dropping one while keeping the other breaks initPlayerAudio in
		// the ready handler.
		if (hasAudio) {
			output.append("<script>");
			String _scriptAudio = buildAudioList(_table);
			output.append(_scriptAudio);
			output.append("</script>");
		}

		// Same condition as the thumbnail carousel in the body, so the slideshow script and its
		// markup appear together.
		if (_configFullDiapo != null && _configFullDiapo.hasSlides) {
			output.append("<script>");
			String _scriptSlideshow = buildSlideshowScript(_configFullDiapo);
			output.append(_scriptSlideshow);
			output.append("</script>");
		}

		/************************************************************************
		 * COM 2 : bibliothèques et fichier principal
		 ***********************************************************************/
		if (hasAudio) {
			output.append("<script type=\"text/javascript\" src=\"" + locator.resolve("/js/generated/briravio_audio.min.js", true) + "\"></script>");
		}

		output.append("<script type=\"text/javascript\" src=\"" + locator.resolve( "/js/jquery.min.js", true) + "\"></script>\n");
		output.append("<script type=\"text/javascript\" src=\"" + locator.resolve( "/js/jquery.tap.min.js", true) + "\"></script>\n");
		output.append("<script type=\"text/javascript\" src=\"" + locator.resolve( "/js/swiper.min.js", true)    + "\"></script>\n");
		output.append("<script type=\"text/javascript\" src=\"" + locator.resolve("/js/generated/briravio.min.js", true) + "\"></script>\n");

		
		
		output.append("</head>\n");

		/************************************************************************
		 * CORPS DE LA PAGE
		 ***********************************************************************/
		output.append("<body id=\"id_page_quiz_image\" " + "class=\"" + (fontController != null ? fontController.getBodyClass() : "fontSize_M") + " page_quiz_image body_" + LanguageManager.getLanguageCode().toLowerCase() + " body_with_bottom_button_wrapper"+ "\" " + "ontouchstart=\"\""
				+ ">\n");

		output.append("<div class=\"main_content\">\n");

		/************************************************************************
		 * CARROUSEL et TITRE
		 ***********************************************************************/
		output.append("<div class=\"header_wrapper\">\n");

		if (_configFullDiapo != null && _configFullDiapo.hasSlides) {
			output.append("<div class=\"swiper-container\" style=\"");
			// CSS percentage padding is measured against the element's width, so this value fixes
			// the carousel's height-to-width ratio before any image has loaded.
			output.append("padding-bottom: " + getFirstSlidePercent(_configFullDiapo.slides) + "%;");
			output.append("\">\n");

			output.append("<div class=\"swiper-wrapper\">\n");

			// Per slide, the legend block is written only for a non-empty legend and comes before
			// the image tag inside the same slide div.
			for (ListIterator slideItem = _configFullDiapo.slides.listIterator(); slideItem.hasNext();) {
				SlideItem slideList = (SlideItem)slideItem.next();
				output.append("<div class=\"swiper-slide\">\n");

				if (slideList.legend != null && slideList.legend.length() != 0) {
					output.append("<div class=\"swiper-legende\">\n");
					output.append("<div class=\"swiper-legende-text\">");
					output.append(slideList.legend);
					output.append("</div>\n");
					output.append("</div>");
				}

				if (slideList != null) {
					output.append("<img src=\"");
					output.append(slideList.text);
					output.append("\">");
				}

				output.append("</div>\n");
			}

			output.append("</div>\n");

			// The pagination is emitted hidden with display_none; showing it is left to the page's
			// CSS or scripts.
			output.append("<div class=\"swiper-pagination  display_none\">\n");
			output.append("<div class=\"clear\"></div>\n");
			output.append("</div>\n");

			output.append("</div>");
		}

		// The full-screen button is always written, hidden, whether or not a slideshow exists; it
		// names the body id so the script can find this page.
		output.append("<a class=\"button_image  display_none\" " + "href=\"javascript:openDiaporamaFullscreen('id_page_quiz_image');\">\n");
		output.append("</a>\n");

		output.append("<div class=\"page_title_container\">\n");
		output.append("<div class=\"page_title_wrapper\">\n");
		output.append("<div class=\"page_title\">");
		output.append(_pageTitle);
		output.append("</div>\n");
		output.append("</div>\n");
		output.append("</div>\n");

		output.append("</div>\n");
		
		/************************************************************************
		 * SOUS-TITRE
		 ***********************************************************************/
		if (_subtitle != null && _subtitle.trim().length() != 0) {
			output.append("<div class=\"page_subtitle\">");
			output.append(_subtitle);
			output.append("</div>");
		}


		/************************************************************************
		 * LISTE DES BOUTONS
		 ***********************************************************************/
		if (_table != null && _table.size() != 0) {
			output.append("<div class=\"liste liste--liste-etroite colonnes-2\">\n");

			if (_table != null && _table.size() != 0) {

				// Each item is tested against all three kinds in turn; an item of none of them
				// yields only the trailing space and newline.
				for (ListIterator POIs = _table.listIterator(); POIs.hasNext(); ) {
					PoiItem POI = (PoiItem)POIs.next();
					
					if (POI instanceof ListItem) {
						// The anchor id is built from the item's poiId, and infoUrl is put into
						// onclick as is, so it must already be a JavaScript statement.
						output.append("<a id=\"" + ("liste_item_" + ((ListItem)POI).poiId) + "\" " + "class=\"" + ("liste_item " + POI.cssClasses) + "\" " + "onclick=\"" + ((ListItem)POI).infoUrl + "\">" + "\n");
						output.append("<div class=\"list_item_graphics_container\">" + "\n");
						output.append("<div class=\"liste_item_icone\"></div>" + "\n");
						output.append("<div class=\"liste_item_image\"");
						// Without an icon URL the image div gets no inline style and keeps
						// whatever background the stylesheet gives it.
						if (((ListItem)POI).iconUrl != null) {
							output.append(" style=\"" + ("background-image: url(" + ((ListItem)POI).iconUrl + ");") + "\"");
						}
						output.append(">" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"liste_item_icone_container\">" + "\n");
						output.append("<div class=\"liste_item_icone\">" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"liste_item_text\">" + "\n");
						if (((ListItem)POI).name != null) {
							output.append("<div class=\"liste_item_text_line\">");
							output.append(((ListItem)POI).name);
							output.append("</div>");
						}
						output.append("</div>" + "\n");
						output.append("<div class=\"liste_item_highlight\"></div>" + "\n");
						output.append("<div class=\"icon_visited\"></div>" + "\n");
						output.append("</a>");
					}

					if (POI instanceof VideoItem) {
						// The item's index is passed to camPlayVideo together with the clicked
						// element.
						output.append("<a " + "class=\"" + ("liste_item liste_button_action_video " + POI.cssClasses) + "\" " + "onclick=\"" + ("javascript:camPlayVideo(this,"+ ((VideoItem)POI).index + ");") + "\">" + "\n");
						output.append("<div class=\"list_item_graphics_container\">" + "\n");
						output.append("<div class=\"liste_item_icone\"></div>" + "\n");
						output.append("<div class=\"liste_item_image\"");
						if (((VideoItem)POI).poster != null) {
							output.append(" style=\"" + ("background-image: url(" + ((VideoItem)POI).poster + ");") + "\"");
						}
						output.append(">" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"liste_item_icone_container\">" + "\n");
						output.append("<div class=\"liste_item_icone\">" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"liste_item_text\">" + "\n");
						output.append("<div class=\"liste_item_text_line\">");
						output.append(((VideoItem)POI).name);
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"liste_item_highlight\"></div>" + "\n");
						output.append("<div class=\"icon_visited\"></div>" + "\n");
						output.append("</a>");
					}

					if (POI instanceof AudioItem) {
						// The container id and the playPausePlayerAudio call below use the same
						// index, e.g. index 2 gives id audio_player_2 and playPausePlayerAudio(2).
						output.append("<div " + "id=\"" + ("audio_player_" + ((AudioItem)POI).index) + "\" " + "class=\"" + ("liste_item audio_player_container " + POI.cssClasses) + "\">" + "\n");
						output.append("<div class=\"list_item_graphics_container\">" + "\n");
						output.append("<div class=\"liste_item_icone\"></div>" + "\n");
						output.append("<div class=\"liste_item_image\">" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"liste_item_highlight\"></div>" + "\n");
						output.append("<div class=\"icon_visited\"></div>" + "\n");
						output.append("<div class=\"audio_player_wrapper\">" + "\n");
						output.append("<a class=\"audio_player_play_and_time_wrapper\" " + "onclick=\"" + ("javascript:playPausePlayerAudio(" + ((AudioItem)POI).index + ");") + "\">" + "\n");
						output.append("<div class=\"audio_player_play_button_container\">" + "\n");
						output.append("<div class=\"audio_player_play_pause_button\">" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"audio_player_time_wrapper\">" + "\n");
						// The total time starts at 00:00 in the markup; the real duration is not
						// known at render time.
						output.append("<span class=\"audio_player_time_total\">00:00</span>" + "\n");
						output.append("</div>" + "\n");
						output.append("</a>" + "\n");
						output.append("<div class=\"audio_player_info_container\">" + "\n");
						output.append("<div class=\"audio_player_title\">");
						output.append(((AudioItem)POI).name);
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("<div class=\"audio_player_progressbar_wrapper\">" + "\n");
						output.append("<div class=\"audio_player_progressbar_total\">" + "\n");
						output.append("<div class=\"audio_player_progressbar_current\">" + "\n");
						output.append("</div>" + "\n");
						// The range input runs 0 to 100 in steps of 1, so the scripts work with
						// the playback position as a percentage.
						output.append("<input type=\"range\" class=\"audio_player_progressbar\" value=\"0\" max=\"100\" min=\"0\" step=\"1\">" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>" + "\n");
						output.append("</div>");
					}
					output.append(" " + "\n");
				}

			}
			output.append("</div>");
		}

		// Unlike the subtitle, any non-null description is written, even an empty one, which
		// leaves an empty description div.
		if (_description != null) {
			output.append("<div " + "class=\"description\">" +
					_description +
					"</div>"
			);
		}

		/************************************************************************
		 * CORPS DU QUIZ
		 ***********************************************************************/
		output.append("<div class=\"quiz_image_help\">");
		output.append(LanguageManager.translateKey("quiz_images.help"));
		output.append("</div>\n");

		output.append("<div class=\"header_wrapper  header_wrapper_quiz\">\n");

		output.append("<div class=\"swiper-container  swiper-container-quiz\">\n");

		output.append("<div class=\"swiper-wrapper\">\n");

		output.append("<div class=\"swiper-slide\">\n");
		// Each quiz slide is one link: tapping the image or caption calls jsGo.go with the row's
		// target, and the background image is resolved through the argument-list resolver.
		output.append("<a " + "class=\"swiper-slide-quiz-link\" " + "href=\"" + ("javascript:jsGo.go('" + answers[0][0] + "')")
				+ "\">\n");
		output.append("<div class=\"swiper-slide-quiz-img\" " + "style=\""
				+ ("background-image: url(" + resolver.resolve(answers[0][2], true) + ");") + "\">\n");
		output.append("</div>\n");
		output.append("<div class=\"swiper-slide-quiz-text\">");
		output.append(answers[0][1]);
		output.append("</div>\n");
		output.append("</a>\n");
		output.append("</div>\n");

		output.append("<div class=\"swiper-slide\">\n");
		output.append("<a " + "class=\"swiper-slide-quiz-link\" " + "href=\"" + ("javascript:jsGo.go('" + answers[1][0] + "')")
				+ "\">\n");
		output.append("<div class=\"swiper-slide-quiz-img\" " + "style=\""
				+ ("background-image: url(" + resolver.resolve(answers[1][2], true) + ");") + "\">\n");
		output.append("</div>\n");
		output.append("<div class=\"swiper-slide-quiz-text\">");
		output.append(answers[1][1]);
		output.append("</div>\n");
		output.append("</a>\n");
		output.append("</div>\n");

		// The third choice is optional: two rows give two slides, three give three, and any rows
		// beyond the third are never rendered.
		if (answers.length > 2) {
			output.append("<div class=\"swiper-slide\">\n");
			output.append("<a " + "class=\"swiper-slide-quiz-link\" " + "href=\"" + ("javascript:jsGo.go('" + answers[2][0] + "')")+ "\">\n");
			output.append("<div class=\"swiper-slide-quiz-img\" " + "style=\""
					+ ("background-image: url(" + resolver.resolve(answers[2][2], true) + ");") + "\">\n");
			output.append("</div>\n");
			output.append("<div class=\"swiper-slide-quiz-text\">");
			output.append(answers[2][1]);
			output.append("</div>\n");
			output.append("</a>\n");
			output.append("</div>");
		}

		output.append("</div>\n");

		output.append("</div>\n");

		output.append("</div>\n");
		output.append("</div>\n");

		/************************************************************************
		 * BOUTON RETOUR
		 ***********************************************************************/
		if (isReady() || isPageUrlSet()) {
			output.append("<div class=\"bottom_button_wrapper\">\n");

			output.append("<div class=\"bottom_button_container\">\n");

			if (isReady()) {
				// The back target comes from buildGoBackUrl with the request parameters, so the
				// same parameter map that selected the sound also shapes where Back leads.
				output.append("<a " + "class=\""
						+ ("bottom_button"
						+ "  bottom_button_retour") + "\" "
						+ "href=\"" + ("javascript:jsGo.go('" + buildGoBackUrl(params) + "')") + "\">");

				output.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
				output.append("</a>");
			}

			output.append("</div>\n");
			output.append("</div>");
		}

		/************************************************************************
		 * MENU
		 ***********************************************************************/
		output.append("<nav class=\"main_menu  main_menu_4 \">\n");

		output.append("<a class=\"" + getMenuItemClass(args) + "\"");
		if (isEnabled(args)) {
			output.append(" href=\"" + "javascript:jsGo.go('getInfoFoi?id=10-homepage')" + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>");
		output.append(LanguageManager.translateKey("menu.home.title"));
		output.append("</span>\n");
		output.append("</a>\n");

		// This entry and the last one take the node title, so the helpers can choose classes and
		// links per page; the other two use only the arguments.
		output.append("<a class=\"" + getActiveMenuClass(_defaultTitle, args) + "\"");
		if (isOtherThanCurrent(_defaultTitle, args)) {
			output.append(" href=\"" + getInfoLink(args) + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>");
		output.append(LanguageManager.translateKey("menu.steps.title"));
		output.append("</span>\n");
		output.append("</a>\n");

		output.append("<a class=\"" + getMenuClass(args) + "\"");
		if (isPageAvailable(args)) {
			output.append(" href=\"" + "javascript:jsGo.go('getMapPage')" + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>");
		output.append(LanguageManager.translateKey("menu.map.title"));
		output.append("</span>\n");
		output.append("</a>\n");

		output.append("<a class=\"" + getMenuItemClassFor(_defaultTitle, args) + "\"");
		if (isEnabledFor(_defaultTitle, args)) {
			output.append(" href=\"" + "javascript:jsGo.go('getInfoFoi?id=800-infos')" + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>");
		output.append(LanguageManager.translateKey("menu.lexique.title"));
		output.append("</span>\n");
		output.append("</a>\n");

		output.append("<div class=\"clear\"></div>\n");
		output.append("</nav> \n");

		/************************************************************************
		 * CARROUSEL EN PLEIN ÉCRAN
		 ***********************************************************************/
		if (_configFullDiapo != null && _configFullDiapo.hasFullSlides) {
			output.append("<div class=\"swiper-container-full  swiper-container-full-hidden\">\n");

			output.append("<div class=\"swiper-wrapper\"></div>\n");

			output.append("<div class=\"swiper-pagination\"></div>\n");

			output.append("<a class=\"button_image  button_image--close\" href=\"javascript:closeDiaporamaFullscreen('id_page_quiz_image');\">\n");
			output.append("</a>\n");
			output.append("</div>");
		}

		/************************************************************************
		 * COM
		 ***********************************************************************/
		if (hasVideo) {
			// The inline video script precedes briravio_video.min.js, matching the audio ordering
			// in the head.
			output.append("<script type=\"text/javascript\" language=\"JavaScript\">");
			// buildVideoList reads the same table as the video buttons above, so the script and
			// the camPlayVideo indexes come from one list.
			String _scriptVideo = buildVideoList(_table);
			output.append(_scriptVideo);
			output.append("</script>");
		}

		// The library follows the inline script block; both sit in the same hasVideo branch, so
		// neither can be emitted without the other.
		if (hasVideo) {
			output.append("<script type=\"text/javascript\" " + "src=\""
					+ locator.resolve("/js/generated/briravio_video.min.js", true) + "\">" + "</script>");
		}

		output.append("<script>\n");
		// preventGhostClick, initDiaporamaQuiz and displayBottomButtonWrapperScroll run on every
		// page; the two guarded calls below depend on scripts written only in some cases.
		output.append("        $(document).ready(function () {\n");
		output.append("            preventGhostClick(500);\n");
		// hasDiapo is checked with typeof, so the handler runs without error whether or not an
		// earlier script defined it.
		output.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
		output.append("                initDiaporamaThumb('id_page_quiz_image', diapoDelai, hasFS);\n");
		output.append("            initDiaporamaQuiz('id_page_quiz_image');\n");
		output.append("            displayBottomButtonWrapperScroll('id_page_quiz_image');\n");
		// The audio player is set up only when an earlier script defined a non-empty audios
		// variable, so pages without audio skip initPlayerAudio and bindProgressbarTap.
		output.append("            if (typeof audios != 'undefined' && audios.length != 0) { \n");
		output.append("                initPlayerAudio();\n");
		output.append("                bindProgressbarTap();\n");
		output.append("            }\n");
		output.append("        });\n");
		output.append("    </script>\n");

		output.append("</body>\n");
		output.append("</html>\n");

		// The whole document is returned as one string wrapped with the original tag.
		return new LabelComponent(output.toString(), tag);
	}

}
