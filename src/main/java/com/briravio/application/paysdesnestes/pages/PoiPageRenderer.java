/*
 * Builds the full HTML document for a point-of-interest page from a Tree tag and returns it
 * wrapped in a LabelComponent. The tree's node groups 1 and 2 become two item lists through
 * inherited helpers, and child nodes 1 to 5 supply an optional long description, address, phone,
 * website and email. Request parameters decide whether a sound plays. These results then choose
 * which scripts, slideshow, lists, contact block, bottom buttons and menu links are appended, in
 * page order, to a single StringBuffer. The inherited ready field is set to true before
 * loadInfoUrl runs, and isReady later decides whether the back button is written.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.android.SoundPlayer;
import com.briravio.font.FontController;
import com.briravio.m.pages.PageList;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.PortalContext;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.resource.file.BaseFileResolver;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Renderer for the point-of-interest page, overriding create from PoiListBuilder; all list
 * building, script generation and link helpers it calls come from that parent.
 */
public class PoiPageRenderer extends PoiListBuilder {

	@Override
	public Component create(Tag tag, ComponentKey key) {
		// The key must be an ArgumentList and the tag a Tree, since both are cast without a check
		// and a ClassCastException ends rendering otherwise.
		ArgumentList arguments = (ArgumentList)key;

		// The PortalContext has to be among the arguments because it is dereferenced at once to
		// reach the broker shared by both page lists.
		PortalContext context = (PortalContext)arguments.findInstance(PortalContext.class);
		Broker broker = context.getProfileDatabase();

		Tree tree = (Tree)tag;
		
		// Both lists share the tree title and broker and differ only in the node group: group 1
		// feeds the upper list under the header, group 2 the framed lower list.
		PageList pageList1 = new PageList(tree.getTitle(), tree.getNodes(1), broker);
		PageList pageList2 = new PageList(tree.getTitle(), tree.getNodes(2), broker);
		
		NodeInfo node1 = tree.getInfo(1);
		NodeInfo node2 = tree.getInfo(2);

		// items and items2 are rendered in separate places, but both are passed together to the
		// audio and video script builders and to needsPlayers.
		List items = buildDefaultItems(pageList1, arguments);
		List items2 = buildDefaultItems(pageList2, arguments);
		
		// ready is set before loadInfoUrl(tree, 3) is called, so anything that call or later
		// helpers read through the inherited state already sees it as true.
		ready = true;
		loadInfoUrl(tree, 3);
		
		// Audio is checked only in the upper list, which matches rendering: only the upper list's
		// loop has an AudioItem branch, while video may come from either list.
		boolean hasAudioLink = containsAudio(items);
		boolean hasVideoLink = needsPlayers(items, items2);

		Node nDescLong = tree.getChild(1);
		// A child counts only if the node exists and its value is non-empty; for example a value
		// of "" gives false and the section is left out, while a value of " " still counts as
		// present.
		boolean hasDescriptionLongue = nDescLong != null && nDescLong.getValue() != null && nDescLong.getValue().length() != 0;
		
		Node nodeAdresse = tree.getChild(2);
		boolean hasAdresse = nodeAdresse != null && nodeAdresse.getValue() != null && nodeAdresse.getValue().length() != 0;
		
		Node nodePhone = tree.getChild(3);
		boolean hasPhone = nodePhone != null && nodePhone.getValue() != null && nodePhone.getValue().length() != 0;
		
		Node nodeWebsite = tree.getChild(4);
		boolean hasWebsite = nodeWebsite != null && nodeWebsite.getValue() != null && nodeWebsite.getValue().length() != 0;
		
		Node nodeEmail = tree.getChild(5);
		boolean hasEmail = nodeEmail != null && nodeEmail.getValue() != null && nodeEmail.getValue().length() != 0;

		String heading = tree.getName();
		String textCyan = tree.getDescription();
		// The empty string is a placeholder only, since textSmall is written solely when
		// hasDescriptionLongue is true.
		String textSmall = hasDescriptionLongue ? nDescLong.getValue() : "";
		String title = tree.getTitle();
		// The subtitle is written later only if it is non-null and not blank after trimming.
		String subtitle = renderNavigation(tree, 30, 6, arguments);

		Configuration node = (Configuration)arguments.findInstance(Configuration.class);
		// The same locator is cast to PathResolver here and to BaseFileResolver when a sound
		// plays, so on a fresh push it must be both kinds.
		PathResolver resolver = (PathResolver)node.getLocator();

		FontController controller = (FontController)arguments.findInstance(FontController.class);

		// slideshowInfo may be null; every later use checks null first, then hasSlides for the
		// thumbnail slideshow and its script, and hasFullSlides for the fullscreen container.
		SlideshowInfo slideshowInfo = createSlideshowInfo(node1, node2, arguments);

		// Any non-empty value counts as a set flag for onresume, pushed and gb; for example
		// pushed="1" with the other two absent plays the sound, while pushed="1" with gb="1" does
		// not.
		Map params = (Map)arguments.findInstance(Map.class);
		String resumeParam = (String)params.get("onresume");
		boolean resumePage = resumeParam != null && resumeParam.length() != 0;
		
		String p = (String)params.get("pushed");
		boolean isPushed = p != null && p.length() != 0;

		String gb = (String)params.get("gb");
		boolean isGoBack = gb != null && gb.length() != 0;

		// Play the default sound only on a fresh push, not when resuming or going back
		if (isPushed && !resumePage && !isGoBack) {
			BaseFileResolver rl = (BaseFileResolver)node.getLocator();
			SoundPlayer.playSound(rl.getAbsolutePath(node.getDefaultSound()));
		}

		// The distance depends on the tree title and is written into the scroll script in the page
		// head.
		float distance = getDistance(tree.getTitle(), arguments);

		// Markup is appended strictly in document order, so moving a block changes where it
		// appears in the page and which scripts have run before it.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<!doctype html>\n");
		buffer.append("<html>\n");
		buffer.append("<head>\n");
		buffer.append("<meta charset=\"UTF-8\">\n");
		buffer.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
		buffer.append("<link type=\"text/css\" href=\"");
		// Every asset path goes through resolver.resolve with true, so stylesheet and script URLs
		// are built the same way.
		buffer.append(resolver.resolve("/css/main.min.css", true));
		buffer.append("\" rel=\"stylesheet\">\n");

		buffer.append("<script>");
		// This scroll script is written on every page; the ready handler at the end reads
		// hasPosToScrollTo with no typeof check, unlike hasDiapo and audios.
		buffer.append(buildScrollScript(distance));
		buffer.append("</script>\n");

		// The slideshow script is written only when there are slides; the ready handler guards
		// hasDiapo with typeof, so a page without it still initialises.
		if (slideshowInfo != null && slideshowInfo.hasSlides) {
			buffer.append("<script>");
			buffer.append(buildSlideshowScript(slideshowInfo));
			buffer.append("</script>");
		}

		// The page-specific audio script comes before the audio library, and both are omitted when
		// the upper list has no audio item.
		if (hasAudioLink) {
			buffer.append("<script>");
			buffer.append(buildAudioScript(items, items2));
			buffer.append("</script>");
		
			buffer.append("<script type=\"text/javascript\" src=\"");
			buffer.append(resolver.resolve("/js/generated/briravio_audio.min.js", true));
			buffer.append("\"></script>");
		}


		// jQuery is loaded before swiper, the tap plugin and the main bundle, and before the
		// closing inline script that relies on $(document).ready.
		buffer.append("<script type=\"text/javascript\" src=\"");
		buffer.append(resolver.resolve("/js/jquery.min.js", true));
		buffer.append("\"></script>\n");

		buffer.append("<script type=\"text/javascript\" src=\"");
		buffer.append(resolver.resolve("/js/swiper.min.js", true));
		buffer.append("\"></script>\n");

		buffer.append("<script type=\"text/javascript\" src=\"");
		buffer.append(resolver.resolve("/js/jquery.tap.min.js", true));
		buffer.append("\"></script>\n");

		buffer.append("<script type=\"text/javascript\" src=\"");
		buffer.append(resolver.resolve("/js/generated/briravio.min.js", true));
		buffer.append("\"></script>\n");

		buffer.append("</head>\n");

		// This value is both the body id and the argument passed to the slideshow, description and
		// scroll functions; displayBottomButtonWrapperScroll gets the same text as a literal, so
		// the two must change together.
		String cssIdAndClass = "id_page_poi";
		buffer.append("<body id=\"" + cssIdAndClass + "\" class=\"");

		// Without a FontController the font class falls back to fontSize_M; for example language
		// code "FR" with no controller gives "fontSize_M page_poi body_fr
		// body_with_bottom_button_wrapper".
		String bodyClass = controller != null ? controller.getBodyClass() : "fontSize_M";
		bodyClass += " page_poi";
		bodyClass += " body_" + LanguageManager.getLanguageCode().toLowerCase();
		bodyClass += " body_with_bottom_button_wrapper";
		buffer.append(bodyClass);

		buffer.append("\" ontouchstart=\"\">\n");

		buffer.append("<div class=\"main_content\">\n");

		buffer.append("<div class=\"header_wrapper\">\n");
			
		// The thumbnail slideshow sits inside the header wrapper, above the title; its
		// padding-bottom is the first slide's percent followed by "%;", such as "padding-bottom:
		// 56.25%;" for a value of 56.25.
		if (slideshowInfo != null && slideshowInfo.hasSlides) {
			buffer.append("<div class=\"swiper-container\" style=\"");
			buffer.append("padding-bottom: " + (getFirstSlidePercent(slideshowInfo.slides) + "%;"));
			buffer.append("\">\n");
			
			buffer.append("<div class=\"swiper-wrapper\">\n");
			
			SlideItem item;
			// Each slide gets a caption block only when its legend is non-empty, then an image
			// whose src is the slide's text field.
			for(Iterator it = slideshowInfo.slides.listIterator(); it.hasNext();) {
				item = (SlideItem)it.next();
				
				buffer.append("<div class=\"swiper-slide\">\n");

				if (item.legend != null && item.legend.length() != 0) {
					buffer.append("<div class=\"swiper-legende\">\n");
					buffer.append("<div class=\"swiper-legende-text\">");
					buffer.append(item.legend);
					buffer.append("</div>\n");
					buffer.append("</div>");
				}
				if (item != null) {
					buffer.append("<img src=\"");
					buffer.append(item.text);
					buffer.append("\">");
				}
				buffer.append("</div>\n");
			}
			buffer.append("</div>\n");
			
			// The pagination and fullscreen button start with display_none, and the button passes
			// the page id to openDiaporamaFullscreen.
			buffer.append("<div class=\"swiper-pagination  display_none\">\n");
			buffer.append("<div class=\"clear\"></div>\n");
			buffer.append("</div>\n");

			buffer.append("<a class=\"button_image  display_none\" href=\"javascript:openDiaporamaFullscreen('" + cssIdAndClass +"');\">\n");
			buffer.append("</a>\n");
			
			buffer.append("</div>");
		}

		// The title block closes the header wrapper opened before the slideshow, so the title
		// always follows any slides.
		buffer.append("<div class=\"page_title_container\">\n");
		buffer.append("<div class=\"page_title_wrapper\">\n");
		buffer.append("<div class=\"page_title\">");
		buffer.append(heading);
		buffer.append("</div>\n");
		buffer.append("</div>\n");
		buffer.append("</div>\n");
		
		buffer.append("</div>\n");
		
		if (subtitle != null && subtitle.trim().length() != 0) {
			buffer.append("<div class=\"page_subtitle\">");
			buffer.append(subtitle);
			buffer.append("</div>");
		}

		// Each upper-list entry is written by whichever of the VideoItem, ListItem and AudioItem
		// checks it passes; an entry of none of these types produces only the trailing space and
		// newline.
		if (items != null && items.size() != 0) {
			buffer.append("<div class=\"liste liste--liste-etroite colonnes-2\">\n");
			
			if (items != null && items.size() != 0) {
				PoiItem item;
				for(Iterator it = items.listIterator(); it.hasNext();) {
					item = (PoiItem)it.next();
				
					if (item instanceof VideoItem) {
						buffer.append("<a class=\"");
						String classes = "liste_item liste_button_action_video";
						classes += " " + item.cssClasses;
						buffer.append(classes);
						buffer.append("\" onclick=\"");
						
						// The video link calls camPlayVideo with the clicked element and the
						// item's own index, and the poster, when set, becomes an inline background
						// image.
						String onclick = "javascript:camPlayVideo(this," + ((VideoItem)item).index + ");";
						buffer.append(onclick);
						buffer.append("\">\n");
						buffer.append("<div class=\"list_item_graphics_container\">\n");
						buffer.append("<div class=\"liste_item_icone\"></div>\n");
						buffer.append("<div class=\"liste_item_image\"");
						if (((VideoItem)item).poster != null) {
							buffer.append(" style=\"");
							
							String imgStyle = "background-image: url(" + ((VideoItem)item).poster + ");";
							buffer.append(imgStyle);
							buffer.append("\"");
						}
						buffer.append(">\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"liste_item_icone_container\">\n");
						buffer.append("<div class=\"liste_item_icone\">\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"liste_item_text\">\n");
						buffer.append("<div class=\"liste_item_text_line\">");
						buffer.append(((VideoItem)item).name);
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"liste_item_highlight\"></div>\n");
						buffer.append("<div class=\"icon_visited\"></div>\n");
						buffer.append("</a>");
					}

					if (item instanceof ListItem) {
						buffer.append("<a id=\"");
						// A list entry's id is "liste_item_" plus its poiId, for example
						// liste_item_42, and its infoUrl is written unchanged as the onclick
						// handler.
						String id = "liste_item_" + ((ListItem)item).poiId;
						buffer.append(id);
						buffer.append("\" class=\"");
						String itemClass = "liste_item " + item.cssClasses;
						buffer.append(itemClass);
						buffer.append("\" onclick=\"");
						
						String infoUrl = ((ListItem)item).infoUrl;
						buffer.append(infoUrl);
						buffer.append("\">\n");
						buffer.append("<div class=\"list_item_graphics_container\">\n");
						buffer.append("<div class=\"liste_item_icone\"></div>\n");
						buffer.append("<div class=\"liste_item_image\"");

						// Without an iconUrl the image div gets no style attribute, and the name
						// line is skipped when the name is null.
						if (((ListItem)item).iconUrl != null) {
							buffer.append(" style=\"");
							
							String imgStyle = "background-image: url(" + ((ListItem)item).iconUrl + ");";
							buffer.append(imgStyle);
							buffer.append("\"");
						}
						buffer.append(">\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"liste_item_icone_container\">\n");
						buffer.append("<div class=\"liste_item_icone\">\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"liste_item_text\">\n");
						if (((ListItem)item).name != null) {
							buffer.append("<div class=\"liste_item_text_line\">");
							buffer.append(((ListItem)item).name);
							buffer.append("</div>");
						}
						buffer.append("</div>\n");
						buffer.append("<div class=\"liste_item_highlight\"></div>\n");
						buffer.append("<div class=\"icon_visited\"></div>\n");
						buffer.append("</a>");
					}
				
					if (item instanceof AudioItem) {
						buffer.append("<div id=\"");
						// Each audio player is identified by "audio_player_" plus its index, and
						// playPausePlayerAudio receives the same index so the click reaches that
						// player.
						String id = "audio_player_" + ((AudioItem)item).index; 
						buffer.append(id);
						buffer.append("\" class=\"");
						String classes = "liste_item audio_player_container";
						classes += " " + item.cssClasses;
						buffer.append(classes);
						buffer.append("\">\n");
						buffer.append("<div class=\"list_item_graphics_container\">\n");
						buffer.append("<div class=\"liste_item_icone\"></div>\n");
						buffer.append("<div class=\"liste_item_image\">\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"liste_item_highlight\"></div>\n");
						buffer.append("<div class=\"icon_visited\"></div>\n");
						buffer.append("<div class=\"audio_player_wrapper\">\n");
						buffer.append("<a class=\"audio_player_play_and_time_wrapper\" onclick=\"");

						String videoOnclick = "javascript:playPausePlayerAudio(" + ((AudioItem)item).index + ");";
						buffer.append(videoOnclick);
						buffer.append("\">\n");
						buffer.append("<div class=\"audio_player_play_button_container\">\n");
						buffer.append("<div class=\"audio_player_play_pause_button\">\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"audio_player_time_wrapper\">\n");
						// The total time starts as 00:00 and the range input runs from 0 to 100 in
						// steps of 1; initPlayerAudio and bindProgressbarTap are called on them in
						// the ready handler.
						buffer.append("<span class=\"audio_player_time_total\">00:00</span>\n");
						buffer.append("</div>\n");
						buffer.append("</a>\n");
						buffer.append("<div class=\"audio_player_info_container\">\n");
						buffer.append("<div class=\"audio_player_title\">");
						buffer.append(((AudioItem)item).name);
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("<div class=\"audio_player_progressbar_wrapper\">\n");
						buffer.append("<div class=\"audio_player_progressbar_total\">\n");
						buffer.append("<div class=\"audio_player_progressbar_current\">\n");
						buffer.append("</div>\n");
						buffer.append("<input type=\"range\" class=\"audio_player_progressbar\" value=\"0\" max=\"100\" min=\"0\" step=\"1\">\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("</div>\n");
						buffer.append("</div>");
					}
					buffer.append(" \n");
				}
			}
			buffer.append("</div>");
		}

		// The short description is written whenever it is non-null, even if empty, unlike the
		// child-node fields, which must be non-empty.
		if (textCyan != null) {
			buffer.append("<div class=\"description\">");
			buffer.append(textCyan);
			buffer.append("</div>");
		}
		
		// The long text sits between translated show and hide links; bindLongDescription in the
		// ready handler is given the page id.
		if (hasDescriptionLongue) {
			buffer.append("<div class=\"read_more_wrapper\">\n");
			buffer.append("<div class=\"description_long\">");
			buffer.append(textSmall);
			buffer.append("</div>\n");
			buffer.append("<a class=\"read_more show\">");
			buffer.append(LanguageManager.translateKey("more.show"));
			buffer.append("</a>\n");
			buffer.append("<a class=\"read_less\">");
			buffer.append(LanguageManager.translateKey("more.hide"));
			buffer.append("</a>\n");
			buffer.append("</div>");
		}
		
		// The contact block is written only if at least one of address, phone, website or email
		// has a value, and its lines keep that order.
		if (hasAdresse || hasPhone || hasWebsite || hasEmail) {
			buffer.append("<div class=\"poi_info_wrapper\">\n");
			
			if (hasAdresse) {
				String adresse = nodeAdresse.getValue();
				buffer.append("<div class=\"poi_info_line  poi_info_line_localisation\">\n");
				buffer.append("<div class=\"poi_info_title\">");
				buffer.append(LanguageManager.translateKey("poi.address"));
				buffer.append("</div>\n");
				buffer.append("<div class=\"poi_info_text\">");
				buffer.append(adresse);
				buffer.append("</div>\n");
				buffer.append("</div>");
			}
			
			if (hasPhone) {
				buffer.append("<div class=\"poi_info_line  poi_info_line_phone\">\n");
				buffer.append("<div class=\"poi_info_title\">");
				buffer.append(LanguageManager.translateKey("poi.phone"));
				buffer.append("</div>\n");
				
				// The tel: link uses the toSlug form of the number while the visible text stays as
				// entered.
				String phoneCall = "tel:" + toSlug(nodePhone.getValue());
				buffer.append("<a class=\"poi_info_text\" href=\"");
				buffer.append(phoneCall);
				buffer.append("\">");
				buffer.append(nodePhone.getValue());
				buffer.append("</a>\n");
				buffer.append("</div>");
			}
			
			if (hasWebsite) {
				buffer.append("<div class=\"poi_info_line  poi_info_line_website\">\n");
				buffer.append("<div class=\"poi_info_title\">");
				buffer.append(LanguageManager.translateKey("poi.website"));
				buffer.append("</div>\n");
				
				// The website value passes through ensureHttpPrefix, and the result is used for
				// both the href and the visible text.
				String webUrl = ensureHttpPrefix(nodeWebsite.getValue());
				buffer.append("<a class=\"poi_info_text\" href=\"");
				buffer.append(webUrl);
				buffer.append("\">");
				buffer.append(webUrl);
				buffer.append("</a>\n");
				buffer.append("</div>");
			}

			if (hasEmail) {
				buffer.append("<div class=\"poi_info_line  poi_info_line_email\">\n");
				buffer.append("<div class=\"poi_info_title\">");
				buffer.append(LanguageManager.translateKey("poi.email"));
				buffer.append("</div>\n");
				
				// The mailto: link uses trimText on the address while the link text shows the
				// stored value.
				String emailTo = "mailto:" + trimText(nodeEmail.getValue());
				buffer.append("<a class=\"poi_info_text\" href=\"");
				buffer.append(emailTo);
				buffer.append("\">");
				buffer.append(nodeEmail.getValue());
				buffer.append("</a>\n");
				buffer.append("</div>");
			}

			buffer.append("</div>");
		}
		
		// The lower list has a translated header and handles only ListItem and VideoItem entries,
		// so an AudioItem from group 2 produces no markup.
		if (items2 != null && items2.size() != 0) {
			buffer.append("<div class=\"liste_encadree_container\">\n");
			buffer.append("<div class=\"liste_header\">\n");
			buffer.append("<div class=\"liste_header_icon  liste_header_icon_more\">\n");
			buffer.append("</div>\n");
			buffer.append("<div class=\"liste_header_text\">");
			buffer.append(LanguageManager.translateKey("poi.lowerListTitle"));
			buffer.append("</div>\n");
			buffer.append("</div>\n");
			if (items2 != null && items2.size() != 0) {
				buffer.append("<div class=\"liste colonnes-2\">\n");
				
				if (items2 != null && items2.size() != 0) {
					PoiItem item;
					for(Iterator it = items2.listIterator(); it.hasNext();) {
						item = (PoiItem)it.next();
						
						if (item instanceof ListItem) {
							buffer.append("<a id=\"");
							String id = "liste_item_" + ((ListItem)item).poiId;
							buffer.append(id);
							buffer.append("\" class=\"");
							String itemClass = "liste_item " + item.cssClasses;
							buffer.append(itemClass);
							buffer.append("\" onclick=\"");
							
							String infoUrl = ((ListItem)item).infoUrl;
							buffer.append(infoUrl);
							buffer.append("\">\n");
							buffer.append("<div class=\"list_item_graphics_container\">\n");
							buffer.append("<div class=\"liste_item_icone\"></div>\n");
							buffer.append("<div class=\"liste_item_image\"");

							if (((ListItem)item).iconUrl != null) {
								buffer.append(" style=\"");
								
								String imgStyle = "background-image: url(" + ((ListItem)item).iconUrl + ");";
								buffer.append(imgStyle);
								buffer.append("\"");
							}
							buffer.append(">\n");
							buffer.append("</div>\n");
							buffer.append("</div>\n");
							buffer.append("<div class=\"liste_item_icone_container\">\n");
							buffer.append("<div class=\"liste_item_icone\">\n");
							buffer.append("</div>\n");
							buffer.append("</div>\n");
							buffer.append("<div class=\"liste_item_text\">\n");
							if (((ListItem)item).name != null) {
								buffer.append("<div class=\"liste_item_text_line\">");
								buffer.append(((ListItem)item).name);
								buffer.append("</div>");
							}
							buffer.append("</div>\n");
							buffer.append("<div class=\"liste_item_highlight\"></div>\n");
							buffer.append("<div class=\"icon_visited\"></div>\n");
							buffer.append("</a>");
						}

						if (item instanceof VideoItem) {
							buffer.append("<a class=\"");
							String classes = "liste_item liste_button_action_video";
							classes += " " + item.cssClasses;
							buffer.append(classes);
							buffer.append("\" onclick=\"");
							
							String videoOnclick = "javascript:camPlayVideo(this," + ((VideoItem)item).index + ");";
							buffer.append(videoOnclick);
							buffer.append("\">\n");
							buffer.append("<div class=\"list_item_graphics_container\">\n");
							buffer.append("<div class=\"liste_item_icone\"></div>\n");
							buffer.append("<div class=\"liste_item_image\"");

							if (((VideoItem)item).poster != null) {
								buffer.append(" style=\"");
								
								String imgStyle = "background-image: url(" + ((VideoItem)item).poster + ");";
								buffer.append(imgStyle);
								buffer.append("\"");
							}
							buffer.append(">\n");
							buffer.append("</div>\n");
							buffer.append("</div>\n");
							buffer.append("<div class=\"liste_item_icone_container\">\n");
							buffer.append("<div class=\"liste_item_icone\">\n");
							buffer.append("</div>\n");
							buffer.append("</div>\n");
							buffer.append("<div class=\"liste_item_text\">\n");
							buffer.append("<div class=\"liste_item_text_line\">");
							buffer.append(((VideoItem)item).name);
							buffer.append("</div>\n");
							buffer.append("</div>\n");
							buffer.append("<div class=\"liste_item_highlight\"></div>\n");
							buffer.append("<div class=\"icon_visited\"></div>\n");
							buffer.append("</a>");
						}
					}
				}
				buffer.append("</div>");
			}
			buffer.append("</div>");
		}

		// This closes main_content; the bottom buttons, menu and fullscreen slideshow are written
		// after it.
		buffer.append("</div>\n");
		
		// The wrapper appears when at least one button applies: back links through buildGoBackUrl
		// with the request parameters, next links to getPageUrl.
		if (isReady() || isPageUrlSet()) {
			buffer.append("<div class=\"bottom_button_wrapper\">\n");
			if (isReady()) {
				buffer.append("<a class=\"bottom_button  bottom_button_retour\" href=\"");
				
				String link = "javascript:jsGo.go('" + buildGoBackUrl(params) + "')";
				buffer.append(link);
				buffer.append("\">");
				buffer.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
				buffer.append("</a>");
			}
			if (isPageUrlSet()) {
				buffer.append("<a class=\"bottom_button  bottom_button_continuer\" href=\"");
				
				String link = "javascript:jsGo.go('" + getPageUrl() + "')";
				buffer.append(link);
				buffer.append("\">");
				buffer.append("<span>" + LanguageManager.translateKey("poi.next") + "</span>");
				buffer.append("</a>");
			}
			buffer.append("</div>");	
		}

		// The menu always has four entries: home, steps, map and lexicon. Each takes its class
		// from a helper and gets an href only when the matching check allows it, so a disabled
		// entry is written without a link.
		buffer.append("<nav class=\"main_menu  main_menu_4 \">\n");
		buffer.append("<a class=\"");

		String maClassPrincipale = getMenuItemClass(arguments);
		buffer.append(maClassPrincipale);
		buffer.append("\"");
		if (isEnabled(arguments)) {
			buffer.append(" href=\"");
			
			String monLien = "javascript:jsGo.go('getInfoFoi?id=10-homepage')";
			buffer.append(monLien);
			buffer.append("\"");
		}
		buffer.append(">\n");
		buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
		buffer.append("<span>");
		final String homepageTitle = LanguageManager.translateKey("menu.home.title");
		buffer.append(homepageTitle);
		buffer.append("</span>\n");
		buffer.append("</a>\n");
		
		buffer.append("<a class=\"");
		// The steps entry depends on the page title, and getInfoLink supplies its whole href
		// value.
		String sousPage = getActiveMenuClass(title, arguments);
		buffer.append(sousPage);
		buffer.append("\"");
		if (isOtherThanCurrent(title, arguments)) {
			buffer.append(" href=\"");
			
			String lien = getInfoLink(arguments);
			buffer.append(lien);
			buffer.append("\"");
		}
		buffer.append(">\n");
		buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
		buffer.append("<span>");
		final String stagesTitle = LanguageManager.translateKey("menu.steps.title");
		buffer.append(stagesTitle);
		buffer.append("</span>\n");
		buffer.append("</a>\n");

		buffer.append("<a class=\"");
		String classePrincipale = getMenuClass(arguments);
		buffer.append(classePrincipale);
		buffer.append("\"");
		if (isPageAvailable(arguments)) {
			buffer.append(" href=\"");
			
			String linkTarget = "javascript:jsGo.go('getMapPage')";
			buffer.append(linkTarget);
			buffer.append("\"");
		}
		buffer.append(">\n");
		buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
		buffer.append("<span>");
		final String mapTitle = LanguageManager.translateKey("menu.map.title");
		buffer.append(mapTitle);
		buffer.append("</span>\n");
		buffer.append("</a>\n");
		
		buffer.append("<a class=\"");
		String classSpecifique = getMenuItemClassFor(title, arguments);
		buffer.append(classSpecifique);
		buffer.append("\"");
		
		if (isEnabledFor(title, arguments)) {
			buffer.append(" href=\"");
			
			String lienFinal = "javascript:jsGo.go('getInfoFoi?id=800-infos')";
			buffer.append(lienFinal);
			buffer.append("\"");
		}
		buffer.append(">\n");
		buffer.append("<div class=\"main_menu_item_icon\"></div>\n");
		buffer.append("<span>");
		final String lexiqueTitle = LanguageManager.translateKey("menu.lexique.title");
		buffer.append(lexiqueTitle);
		buffer.append("</span>\n");
		buffer.append("</a>\n");

		buffer.append("<div class=\"clear\"></div>\n");
		buffer.append("</nav>\n");

		// The fullscreen container starts hidden with an empty swiper-wrapper, and its close link
		// passes the same page id as the open button.
		if (slideshowInfo != null && slideshowInfo.hasFullSlides) {
			buffer.append("<div class=\"swiper-container-full  swiper-container-full-hidden\">\n");
			buffer.append("<div class=\"swiper-wrapper\"></div>\n");
			buffer.append("<div class=\"swiper-pagination\"></div>\n");

			String closeDiaporama = "javascript:closeDiaporamaFullscreen('" + cssIdAndClass +"');";
			buffer.append("<a class=\"button_image button_image--close\" href=\"");
			buffer.append(closeDiaporama);
			buffer.append("\">\n");
			buffer.append("</a>\n");
			
			buffer.append("</div>");
		}

		// The video scripts use both lists and are written after the markup, the inline part
		// before the video library.
		if (hasVideoLink) {
			buffer.append("<script type=\"text/javascript\" language=\"JavaScript\">");
			buffer.append(buildVideoScripts(items, items2));
			buffer.append("</script>");
			
			buffer.append("<script type=\"text/javascript\" src=\"");
			buffer.append(resolver.resolve("/js/generated/briravio_video.min.js", true));
			buffer.append("\"></script>");
		}

		// On document ready the handler runs preventGhostClick, then the guarded slideshow setup
		// using diapoDelai and hasFS, the bottom button scroll, guarded audio setup, the long
		// description binding, and finally the scroll to posToScrollTo.
		buffer.append("<script>\n");
		buffer.append("        $(document).ready(function () {\n");
		
		buffer.append("            preventGhostClick(500);\n");
		
		buffer.append("            if (typeof hasDiapo != 'undefined' && hasDiapo)\n");
		buffer.append("                initDiaporamaThumb('" + cssIdAndClass +"', diapoDelai, hasFS);\n");

		buffer.append("            displayBottomButtonWrapperScroll('id_page_poi');\n");
			
		buffer.append("            if (typeof audios != 'undefined' && audios.length != 0) {\n");
		buffer.append("                initPlayerAudio();\n");
		buffer.append("                bindProgressbarTap();\n");
		buffer.append("            }\n");

		buffer.append("            bindLongDescription('" + cssIdAndClass +"');\n");
			
		buffer.append("            if (hasPosToScrollTo)\n");
		buffer.append("                scrollToPos('" + cssIdAndClass +"', posToScrollTo);\n");
		buffer.append("        });\n");
		buffer.append("    </script>\n");
		buffer.append("</body>\n");
		buffer.append("</html>\n");

		// The finished markup is returned in a LabelComponent together with the original tag.
		return new LabelComponent(buffer.toString(), tag);
	}
}
