/*
 * Builds the HTML page of a scratch-off game for a tree node, or returns null when the Structure
 * found in the argument list has no left ids. The completion ratio comes from the string returned
 * by renderNavigation, and the foreground image comes from info slot 2. Both are written as global
 * script variables ahead of the eraser and init scripts. The background image from info slot 1
 * becomes an inline CSS background. The page holds a start screen whose button calls
 * initJeuFouille, the scratch area, and end buttons for replaying or continuing.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.font.FontController;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.history.History;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.tree.Tree;

/**
 * Uses the inherited helpers buildInfoUrlWithHandler and renderNavigation to get the continue link
 * and the completion ratio.
 */
public class FouilleGamePage extends PageBase2 {
	@Override
	public Component create(Tag tag, ComponentKey key) {
		ArgumentList tk = (ArgumentList) key;
		Tree tree = (Tree) tag;
		// A page is produced only when leftIds is non-null; otherwise create skips all rendering
		// and returns null.
		Structure struct = (Structure) tk.findInstance(Structure.class);
		if (struct.leftIds() != null) {
			Configuration c = (Configuration) tk.findInstance(Configuration.class);
			PathResolver locator = (PathResolver) c.getLocator();
			PathResolver resolver = (PathResolver) tk.findInstance(PathResolver.class);

			FontController fontController = (FontController) tk.findInstance(FontController.class);
			// When this is null or has a null url, the continue button falls back to
			// jsGo.goBack().
			Url urlInfo = buildInfoUrlWithHandler(tree, 1, tk);

			// renderNavigation is called with foi 1 and root 160, and its string result is used
			// only as the completion ratio.
			int foi = 1;
			int root = 160;
			String completed = renderNavigation(tree, root, foi, tk);
			// 0.5 is kept whenever the returned text is not a valid float: "0.8" gives 0.8, while
			// "abc" leaves 0.5.
			float completeRatio = 0.5f;
			try {
				completeRatio = Float.parseFloat(completed);
			} catch (NumberFormatException e) {
				// Do nothing.
			}

			// When info slot 2 is missing, the string concatenation yields fouille_foreground_url
			// = "null". The same happens with slot 1, whose background is written as url(null).
			// The replay link adds TS set to the current time, so each replay URL differs from the
			// last.
			StringBuffer buffer = new StringBuffer()
					.append("<!doctype html>\n")
					.append("<html class=\"html_pagePuzzle\">\n")
					.append("<head>\n")
					.append("<meta charset=\"UTF-8\">\n")
					.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n")
					.append("<script>")
					.append("var completeRatio = " + completeRatio + ";")
					.append("var fouille_foreground_url = " + "\""
							+ (tree.getInfo(2) != null ? resolver.resolve(tree.getInfo(2).getTitle(), true) : null) + "\""
							+ ";")
					.append("</script>\n")
					.append("<link type=\"text/css\" href=\""
							+ locator.resolve("/css/jeu_fouille/jeu_fouille.min.css", true) + "\" rel=\"stylesheet\">\n")
					.append("<script type=\"text/javascript\" src=\"" + locator.resolve("/js/jquery.min.js", true) + "\"></script>\n")
					.append("<script type=\"text/javascript\" src=\""
							+ locator.resolve("/js/jeux/jeu_fouille/jquery.eraser.min.js", true) + "\"></script>\n")
					.append("<script type=\"text/javascript\" src=\""
							+ locator.resolve("/js/jeux/jeu_fouille/init_jeu_fouille.min.js", true) + "\"></script>\n")
					.append("</head>\n")
					.append("<body class=\"" + ((fontController != null ? fontController.getBodyClass() : "fontSize_M")
							+ " page_fouille " + "body_" + LanguageManager.getLanguageCode().toLowerCase()) + "\">\n")
					.append("<div class=\"wrapper\">\n")
					// START WRAPPER
					.append("<div class=\"start_wrapper\">\n")
					.append("<div class=\"start_wrapper_table\">\n")
					.append("<div class=\"start_wrapper_title_row\">\n")
					.append("<div class=\"start_wrapper_title_cell\">\n")
					.append("<div class=\"start_wrapper_title\">").append(tree.getName()).append("</div>\n")
					.append("</div>\n")
					.append("</div>\n")
					.append("<div class=\"start_wrapper_help_row\">\n")
					.append("<div class=\"start_wrapper_help_cell\">\n")
					.append("<div class=\"start_wrapper_help_wrapper\">\n")
					.append("<div class=\"start_wrapper_help_image\">\n")
					.append("</div>\n")
					.append("<div class=\"start_wrapper_help_text\">").append(tree.getDescription() != null ? tree.getDescription() : "")
					.append("</div>\n")
					.append("</div>\n")
					.append("</div>\n")
					.append("</div>\n")
					.append("<div class=\"start_wrapper_start_row\">\n")
					.append("<div class=\"start_wrapper_start_cell\">\n")
					.append("<div class=\"start_wrapper_start_button\">\n")
					.append("<a class=\"start_wrapper_start_button_link\" href=\"javascript:initJeuFouille();\">\n")
					.append("</a>\n")
					.append("</div>\n")
					.append("</div>\n")
					.append("</div>\n")
					.append("</div>\n")
					.append("</div>\n")
					.append("<div class=\"fouille_wrapper\">\n")
					.append("<div class=\"fouille_container\">\n")
					.append("<div class=\"fouille_background\" style=\""
							+ "background-image: url("
							+ ((tree.getInfo(1) != null ? resolver.resolve(tree.getInfo(1).getTitle(), true) : null)) + ");" + "\">\n")
					.append("</div>\n").append("<div class=\"fouille_foreground_wrapper\">\n")
					.append("</div>\n").append("<div class=\"fouille_help\">")
					.append(LanguageManager.translateKey("scratchgame.help")).append("</div>\n")
					.append("<div class=\"fouille_bravo\">").append(LanguageManager.translateKey("scratchgame.bravo")).append("</div>\n")
					.append("<div class=\"button_end_wrapper\">\n").append("<div class=\"button_end_table\">\n")
					.append("<div class=\"button_end_table_cell\">\n").append("<a class=\"button_end_link\" href=\"").append(
							"javascript:jsGo.go('getInfoFoi?id=" + tree.getTitle() + "&TS=" + System.currentTimeMillis() + "&" + History.PARAM_H_NO + "')")
							.append("\">")
							.append(LanguageManager.translateKey("quizz.replay")).append("</a>\n")
							.append("</div>\n").append("<div class=\"button_end_table_cell\">\n").append("<a class=\"button_end_link\" href=\"")
							.append(
									urlInfo != null && urlInfo.url != null ? "javascript:jsGo.go('" + urlInfo.url + "')" : "javascript:jsGo.goBack()")
							.append("\">")
							.append(LanguageManager.translateKey("quizz.continue")).append("</a>\n").append("</div>\n").append("</div>\n")
							.append("</div>\n")
							.append("</div>\n").append("</div>\n").append("</div>\n").append("<script>\n")
							.append("		$(document).ready(function(){\n").append("			preventGhostClick(500);\n")
							.append("		});\n").append("	</script>\n").append("</body>\n").append("</html>\n");

			// Returns the finished document as one label component bound to the original tag.
			return new LabelComponent(buffer.toString(), tag);
		}
		// Reached only when the structure has no left ids.
		return null;
	}
}
