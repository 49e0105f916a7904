/*
 * Builds the whole HTML document of the audio puzzle game page as one string and returns it
 * wrapped in a LabelComponent. create reads the configuration, path locator and optional font
 * controller from the argument list, and returns null when there is no puzzle image. Otherwise it
 * appends the head, the body markup and two inline scripts in a fixed order. The audio script
 * comes from buildAudioScript and the closing puzzle script from buildPuzzleScript, which also
 * receives the puzzle image info.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.font.FontController;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.history.History;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;

/**
 * Page 375: audio puzzle game. The puzzle image is node info 3 (node info 1 is the sound that
 * AudioPuzzlePage lists for each linked page, node info 2 the list thumbnail), fields 2 and 3 are
 * the puzzle settings handed to the Puzzle script, field 1 the help text, and link lists 1 to 3
 * the audio pages.
 */
public class GalleryRoute extends AudioPuzzlePage {

	/**
	 * Returns 0 for any tag and key; nothing in the tree is examined.
	 */
	@Override
	public int score(Tag tag, ComponentKey key) {
		return 0;
	}

	@Override
	public Component create(Tag tag, ComponentKey key) {
		// The key and tag are cast without checks, so create only works when called with an
		// ArgumentList and a Tree; any other type throws ClassCastException here.
		ArgumentList tk = (ArgumentList) key;
		Tree tree = (Tree) tag;

		Configuration c = (Configuration) tk.findInstance(Configuration.class);
		// The locator from the configuration resolves every stylesheet and script path written
		// into the head below.
		PathResolver locator = (PathResolver) c.getLocator();

		// May be null; the body class then falls back to fontSize_M.
		FontController fontController = (FontController) tk.findInstance(FontController.class);

		// Without a puzzle image there is no game to build.
		NodeInfo image = tree.getInfo(3);
		if (image == null || image.getTitle() == null || image.getTitle().length() == 0) {
			// Callers get no component when node info 3 is absent or has a null or empty title.
			return null;
		}

		String title = PageBase2.escapeFrenchPunctuation(tree.getName());
		// Child 1 of the tree holds the help text; both strings go through the same punctuation
		// escaping before they are written into the markup.
		String help = PageBase2.escapeFrenchPunctuation(tree.getChild(1).getValue());
		String replay = LanguageManager.translateKey("game.replay.button.text");
		// Both keys are looked up in the current language. The replay text fills the end screen
		// button, and the right-answer text goes into the data-quiz attribute of the result
		// wrapper.
		String answerQuiz = LanguageManager.translateKey("game.rightAnswer.text");

		// Worked example: with no font controller and language code FR, the body class becomes
		// fontSize_M body_fr page_jeu_puzzle. For a tree titled 375-puzzle, the replay button
		// calls jsGo.go with getInfoFoi?id=375-puzzle& followed by History.PARAM_H_NO, so replay
		// opens this same page again. The puzzle script is written at the end of the body, after
		// every element above it.
		StringBuffer buffer = new StringBuffer();
		// The audios array must be declared before the puzzle ready handler, which plays
		// audios[0].
		buffer.append("<!doctype html>\n")
			.append("<html>\n")
			.append("<head>\n")
			.append("<meta charset=\"UTF-8\">\n")
			.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n")
			.append("<link type=\"text/css\" href=\"")
			.append(locator.resolve("/css/jeu_puzzle.min.css", true))
			.append("\" rel=\"stylesheet\">\n")
			.append("<script>")
			.append(buildAudioScript(tree, tk))
			.append("</script>\n")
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
			.append(locator.resolve("/js/generated/jeux/games.min.js", true))
			.append("\"></script>\n")
			.append("<script type=\"text/javascript\" src=\"")
			.append(locator.resolve("/js/generated/jeux/jeu-puzzle.min.js", true))
			.append("\"></script>\n")
			.append("</head>\n")
			.append("<body class=\"")
			.append((fontController != null ? fontController.getBodyClass() : "fontSize_M") + " body_" + LanguageManager.getLanguageCode().toLowerCase() + " page_jeu_puzzle")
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
			.append(title)
			.append("</div>\n")
			.append("</div>\n")
			.append("<div class=\"puzzle_help\">\n")
			.append("<div class=\"help_img\"></div>\n")
			.append("<div class=\"help_text\">")
			.append(help)
			.append("</div>\n")
			.append("</div>\n")
			.append("<div class=\"puzzle_wrapper\"></div>\n")
			.append("</div>\n")
			.append("<div class=\"bravo  animated  rubberBand\">\n")
			.append("<div class=\"game-result-wrapper\" data-quiz=\"")
			.append(answerQuiz)
			.append("\"></div>\n")
			.append("</div>\n")
			.append("<div class=\"end_screen display-none\">\n")
			.append("<a class=\"game__button game__button--replay\" onclick=\"")
			.append("javascript:jsGo.go('getInfoFoi?id=" + tree.getTitle() + "&" + History.PARAM_H_NO + "')")
			.append("\">\n")
			.append("<span>")
			.append(replay)
			.append("</span>\n")
			.append("</a>\n")
			.append("</div>\n")
			.append("</div>\n")
			.append("<script>\n")
			.append(buildPuzzleScript(tree, image, tk))
			.append("\n</script>\n")
			.append("</body>\n")
			.append("</html>\n");

		// The tag travels with the markup into the component.
		return new LabelComponent(buffer.toString(), tag);
	}
}
