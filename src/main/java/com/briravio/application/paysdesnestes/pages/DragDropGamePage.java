/*
 * Builds the full HTML page of a drag-and-drop game for one content tree node and returns it as a
 * LabelComponent. create reads image paths from the tree's numbered info slots: background in slot
 * 2, pieces in even slots 4 to 14, their shadows in odd slots 5 to 15, and a zoom image in slot
 * 16. It takes text from children 1 to 3 and button labels from LanguageManager. It then writes
 * the head scripts, one piece/shadow pair per counted piece, a hidden end screen, and a ready
 * handler that starts the game. Static site files are resolved through the Configuration's
 * locator, while content images go through the PathResolver found in the argument list.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.font.FontController;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.history.History;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;

/**
 * Relies on the inherited helpers buildInfoUrl, buildDragDropScript and buildAudioScript to
 * produce the next-page link and two of the inline head scripts.
 */
public class DragDropGamePage extends ScriptHelper {

	/**
	 * Returns the constant 0 for every tag and key, so the score never depends on the node being
	 * rendered.
	 */
	@Override
	public int score(Tag tag, ComponentKey key) {
		return 0;
	}

	@Override
	public Component create(Tag tag, ComponentKey key) {
		// The key must be an ArgumentList and the tag a Tree, or these casts throw
		// ClassCastException before any HTML is built.
		ArgumentList tk = (ArgumentList) key;
		Tree tree = (Tree) tag;

		Configuration c = (Configuration) tk.findInstance(Configuration.class);
		// Two resolvers are used: locator, taken from the configuration, turns fixed paths such as
		// the CSS and JS files into URLs, while resolver, taken from the argument list, handles
		// the image titles stored in the tree.
		PathResolver locator = (PathResolver) c.getLocator();
		PathResolver resolver = (PathResolver) tk.findInstance(PathResolver.class);

		// May be null, in which case the body class falls back to fontSize_M.
		FontController fontController = (FontController) tk.findInstance(FontController.class);

		// Each info slot's title is an image path; a missing slot gives null here, and the HTML
		// later writes an empty src for it rather than failing.
		NodeInfo piece1_url = tree.getInfo(4);
		String piece1 = (piece1_url != null ? piece1_url.getTitle() : null);

		NodeInfo piece2_url = tree.getInfo(6);
		String piece2 = (piece2_url != null ? piece2_url.getTitle() : null);

		NodeInfo piece3_url = tree.getInfo(8);
		String piece3 = (piece3_url != null ? piece3_url.getTitle() : null);

		NodeInfo piece4_url = tree.getInfo(10);
		String piece4 = (piece4_url != null ? piece4_url.getTitle() : null);

		NodeInfo piece5_url = tree.getInfo(12);
		String piece5 = (piece5_url != null ? piece5_url.getTitle() : null);

		NodeInfo piece6_url = tree.getInfo(14);
		String piece6 = (piece6_url != null ? piece6_url.getTitle() : null);

		// Shadow slots are the odd numbers that follow each piece, so the shadow in slot 5 pairs
		// with the piece in slot 4, slot 7 with slot 6, and so on up to slot 15 with slot 14.
		NodeInfo shadow1_url = tree.getInfo(5);
		String shadow1 = (shadow1_url != null ? shadow1_url.getTitle() : null);

		NodeInfo shadow2_url = tree.getInfo(7);
		String shadow2 = (shadow2_url != null ? shadow2_url.getTitle() : null);

		NodeInfo shadow3_url = tree.getInfo(9);
		String shadow3 = (shadow3_url != null ? shadow3_url.getTitle() : null);

		NodeInfo shadow4_url = tree.getInfo(11);
		String shadow4 = (shadow4_url != null ? shadow4_url.getTitle() : null);

		NodeInfo shadow5_url = tree.getInfo(13);
		String shadow5 = (shadow5_url != null ? shadow5_url.getTitle() : null);

		NodeInfo shadow6_url = tree.getInfo(15);
		String shadow6 = (shadow6_url != null ? shadow6_url.getTitle() : null);

		NodeInfo background_url = tree.getInfo(2);
		String background = (background_url != null ? background_url.getTitle() : null);

		NodeInfo image_zoom_url = tree.getInfo(16);
		String imageZoom = (image_zoom_url != null ? image_zoom_url.getTitle() : null);

		// The count starts at 2, so the first two pairs are always written even when empty, and
		// only the shadow paths are tested. Each further step needs the previous one to have
		// succeeded, so a gap stops the count: with shadows 3 and 4 set, 5 empty and 6 set, the
		// count ends at 4 and pair 6 is not rendered.
		int howMuchPieces = 2;

		if (shadow3 != null && shadow3.length() > 0) howMuchPieces = 3;

		if (howMuchPieces == 3 && shadow4 != null && shadow4.length() > 0) howMuchPieces++;
		if (howMuchPieces == 4 && shadow5 != null && shadow5.length() > 0) howMuchPieces++;
		if (howMuchPieces == 5 && shadow6 != null && shadow6.length() > 0) howMuchPieces++;

		// When this is null, no next button is written on the end screen, leaving only replay.
		Url infoUrl = buildInfoUrl(tree, 1);
		// Expects children 1 to 3 to exist, since getValue is called directly on each getChild
		// result; the title and help text go through escapeFrenchPunctuation, but the script and
		// quiz text below are used as stored.
		String help = PageBase2.escapeFrenchPunctuation(tree.getName());
		String paragraph = PageBase2.escapeFrenchPunctuation(tree.getChild(1).getValue());

		String replay = LanguageManager.translateKey("game.replay.button.text");
		String next = LanguageManager.translateKey("game.next.button.text");
		String answerQuiz = LanguageManager.translateKey("game.rightAnswer.text");
		String searchAgain = LanguageManager.translateKey("game.searchAgain.text");

		// The raw value of child 2 is turned into the game's parameter script by
		// buildDragDropScript, and child 3 becomes the answer text shown on the end screen.
		String script = tree.getChild(2).getValue();
		String quizText = tree.getChild(3).getValue();

		// The inline scripts sit before the library tags so that soundPlayerFunction exists before
		// the ready handler at the end passes it to initJeu_glisser_deposer. The function checks
		// that jsSoundPlayer and audio_to_play are defined before playing, so it does nothing
		// where either global is absent.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<!doctype html>\n")
			.append("<html>\n")
			.append("<head>\n")
			.append("<meta charset=\"UTF-8\">\n")
			.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n")
			.append("<link type=\"text/css\" href=\"")
			.append(locator.resolve("/css/jeux_coloriage_construction.min.css", true))
			.append("\" rel=\"stylesheet\">\n")
			.append("<script>")
			.append(buildDragDropScript(script))
			.append("</script>\n")
			.append("<script>")
			.append(buildAudioScript(tree, tk))
			.append("</script>\n")
			.append("<script>\n")
			.append("        var soundPlayerFunction = function () {\n")
			.append("            if (typeof jsSoundPlayer !== 'undefined' && typeof audio_to_play !== 'undefined' && audio_to_play != null)\n")
			.append("                jsSoundPlayer.playNcSoundWithoutMC(audio_to_play, true);\n")
			.append("        }\n")
			.append("    </script>\n")
			.append("<script type=\"text/javascript\" src=\"")
			.append(locator.resolve("/js/jquery.min.js", true))
			.append("\"></script>\n")
			.append("<script type=\"text/javascript\" src=\"")
			.append(locator.resolve("/js/jeux/jquery-ui.min.js", true))
			.append("\"></script>\n")
			.append("<script type=\"text/javascript\" src=\"")
			.append(locator.resolve("/js/jeux/jquery.ui.touch-punch.min.js", true))
			.append("\"></script>\n")
			.append("<script type=\"text/javascript\" src=\"")
			.append(locator.resolve("/js/swiper.min.js", true))
			.append("\"></script>\n")
			.append("<script type=\"text/javascript\" src=\"")
			.append(locator.resolve("/js/generated/jeux/games.min.js", true))
			.append("\"></script>\n")
			.append("<script type=\"text/javascript\" src=\"")
			.append(locator.resolve("/js/generated/jeux/jeu-glisser-deposer.min.js", true))
			.append("\"></script>\n")
			.append("</head>\n")
			.append("<body class=\"")
			.append((fontController != null ? fontController.getBodyClass() : "fontSize_M") + " body_" + LanguageManager.getLanguageCode().toLowerCase() + " page_jeu_glisser_deposer")
			.append("\">\n")
			.append("<div class=\"game\">\n")
			.append("<div class=\"game_screen\">\n")
			.append("<div class=\"game__decoration\"></div>\n")
			.append("<a class=\"game__button game__button--quit\" onclick=\"")
			.append("javascript:jsGo.go('goBack')")
			.append("\"></a>\n")
			.append("<div class=\"game__button game__button--help\"></div>\n")
			.append("<div class=\"game__button game__button--sound\"></div>\n")
			.append("<div class=\"help_title\">\n")
			.append("<div class=\"help_title__text\">")
			.append(help)
			.append("</div>\n")
			.append("</div>\n")
			.append("<div class=\"puzzle_help\">\n")
			.append("<div class=\"help_img\"></div>\n")
			.append("<div class=\"help_text\">")
			.append(paragraph)
			.append("</div>\n")
			.append("</div>\n") // END .puzzle-help
			.append("<div class=\"drag_drop_wrapper\">\n")
			.append("<div class=\"drop_zone_wrapper\">\n")
			.append("<img class=\"drop_zone_image\" src=\"")
			.append(background != null && background.length() > 0 ? resolver.resolve(background, true) : "")
			.append("\" alt=\"image de fond\">\n")
			.append("</div>\n") //END .drop_zone_wrapper
			.append("<div class=\"drag_zone_wrapper\">\n");

		// Each block writes one container holding the shadow image first and the draggable piece
		// second. An empty or missing path still produces both img tags, with an empty src.
		if (howMuchPieces > 0) {
			buffer.append("<div class=\"drag_set_container\">\n")
				.append("<img class=\"drag_piece_shadow\" src=\"")
				.append(shadow1 != null && shadow1.length() > 0 ? resolver.resolve(shadow1, true) : "")
				.append("\" alt=\"plus de piece\">\n")
				.append("<img class=\"drag_piece\" src=\"")
				.append(piece1 != null && piece1.length() > 0 ? resolver.resolve(piece1, true) : "")
				.append("\" alt=\"piece à déplacer\">\n")
				.append("</div>");
		}
		if (howMuchPieces > 1) {
			buffer.append("<div class=\"drag_set_container\">\n")
				.append("<img class=\"drag_piece_shadow\" src=\"")
				.append(shadow2 != null && shadow2.length() > 0 ? resolver.resolve(shadow2, true) : "")
				.append("\" alt=\"plus de piece\">\n")
				.append("<img class=\"drag_piece\" src=\"")
				.append(piece2 != null && piece2.length() > 0 ? resolver.resolve(piece2, true) : "")
				.append("\" alt=\"piece à déplacer\">\n")
				.append("</div>");

		}
		if (howMuchPieces > 2) {
			buffer.append("<div class=\"drag_set_container\">\n")
				.append("<img class=\"drag_piece_shadow\" src=\"")
				.append(shadow3 != null && shadow3.length() > 0 ? resolver.resolve(shadow3, true) : "")
				.append("\" alt=\"plus de piece\">\n")
				.append("<img class=\"drag_piece\" src=\"")
				.append(piece3 != null && piece3.length() > 0 ? resolver.resolve(piece3, true) : "")
				.append("\" alt=\"piece à déplacer\">\n")
				.append("</div>");
		}
		if (howMuchPieces > 3) {
			buffer.append("<div class=\"drag_set_container\">\n")
				.append("<img class=\"drag_piece_shadow\" src=\"")
				.append(shadow4 != null && shadow4.length() > 0 ? resolver.resolve(shadow4, true) : "")
				.append("\" alt=\"plus de piece\">\n")
				.append("<img class=\"drag_piece\" src=\"")
				.append(piece4 != null && piece4.length() > 0 ? resolver.resolve(piece4, true) : "")
				.append("\" alt=\"piece à déplacer\">\n")
				.append("</div>");

		}
		if (howMuchPieces > 4) {
			buffer.append("<div class=\"drag_set_container\">\n")
				.append("<img class=\"drag_piece_shadow\" src=\"")
				.append(shadow5 != null && shadow5.length() > 0 ? resolver.resolve(shadow5, true) : "")
				.append("\" alt=\"plus de piece\">\n")
				.append("<img class=\"drag_piece\" src=\"")
				.append(piece5 != null && piece5.length() > 0 ? resolver.resolve(piece5, true) : "")
				.append("\" alt=\"piece à déplacer\">\n")
				.append("</div>");

		}
		// Reached only when all of shadows 3 to 6 are non-empty, giving the maximum of six pairs.
		if (howMuchPieces > 5) {
			buffer.append("<div class=\"drag_set_container\">\n")
				.append("<img class=\"drag_piece_shadow\" src=\"")
				.append(shadow6 != null && shadow6.length() > 0 ? resolver.resolve(shadow6, true) : "")
				.append("\" alt=\"plus de piece\">\n")
				.append("<img class=\"drag_piece\" src=\"")
				.append(piece6 != null && piece6.length() > 0 ? resolver.resolve(piece6, true) : "")
				.append("\" alt=\"piece à déplacer\">\n")
				.append("</div>");
		}

		// The message starts hidden with display-none. Of the six closing divs after the span, the
		// first three close the message itself, and the next three close drag_zone_wrapper,
		// drag_drop_wrapper and game_screen, so the bravo block and end screen sit directly inside
		// the outer game div.
		buffer.append("<div id=\"bad_order_message\" class=\"game__message display-none\">\n")
			.append("<div class=\"game__message__title\">")
			.append(searchAgain)
			.append("</div>\n")
			.append("<div class=\"game__message__content\">\n")
			.append("<div class=\"game__message__content__image\">\n")
			.append("</div>\n")
			.append("<div class=\"game__message__content__text\">\n")
			.append("<span>\n")
			.append("</span>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("<div class=\"bravo  animated  rubberBand\">\n")
			.append("<div class=\"game-result-wrapper\" data-quiz=\"")
			.append(answerQuiz)
			.append("\"></div>\n")
			.append("</div>\n")
			.append("<div class=\"end_screen display-none\">\n");
		// The link's url is inserted unescaped inside a single-quoted JavaScript string in the
		// onclick attribute.
		if (infoUrl != null) {
			buffer.append("<a class=\"game__button game__button--next\" onclick=\"")
				.append("javascript:jsGo.go('" + infoUrl.url + "')")
				.append("\">\n")
				.append("<span>")
				.append(next)
				.append("</span>\n")
				.append("</a>");
		}
		// Replay reloads the same node through getInfoFoi with the tree title as id and
		// History.PARAM_H_NO appended. The zoom img further down gets a src attribute only when
		// slot 16 holds a non-empty path; otherwise it is written with no src at all.
		buffer.append("<a class=\"game__button game__button--replay\" onclick=\"")
			.append("javascript:jsGo.go('getInfoFoi?id=" + tree.getTitle() + "&" + History.PARAM_H_NO + "')")
			.append("\">\n")
			.append("<span>")
			.append(replay)
			.append("</span>\n")
			.append("</a>\n")
			.append("<div class=\"game__message\">\n")
			.append("<div class=\"game__message__title\">")
			.append(answerQuiz)
			.append("</div>\n")
			.append("<div class=\"game__message__content\">\n")
			.append("<div class=\"game__message__content__text\">")
			.append(quizText)
			.append("</div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("<div class=\"game__button game__button--zoom\"></div>\n")
			.append("<div class=\"swiper-container-full  swiper-container-full-hidden\">\n")
			.append("<div class=\"swiper-wrapper\">\n")
			.append("<div class=\"swiper-slide\">\n")
			.append("<div class=\"swiper-zoom-container\">\n")
			.append("<img")
			.append(imageZoom != null && imageZoom.length() != 0 ? " src=\"" + resolver.resolve(imageZoom, true) + "\"" : "")
			.append(">\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("<div class=\"game__button game__button--close\"></div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("<script>\n")
			.append("        $(document).ready(function () {\n")
			.append("            preventGhostClick(500);\n")
			.append("            initJeu_glisser_deposer(parametres_jeu_glisser_deposer, soundPlayerFunction);\n")
			.append("        });\n")
			.append("    </script>\n")
			.append("</body>\n")
			.append("</html>\n");

		// The whole document is returned as a single label component tied to the original tag.
		return new LabelComponent(buffer.toString(), tag);
	}


}
