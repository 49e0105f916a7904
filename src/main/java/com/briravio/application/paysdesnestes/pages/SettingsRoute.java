/*
 * Writes the complete HTML document of the before/after slider page into one buffer and returns it
 * as a LabelComponent. The two image slots and three script fragments come from the
 * BeforeAfterScripts helpers. The fragments are written into the head, so the values they set up
 * exist when the document-ready handler at the end of the body passes them to initBeforeAfter.
 * Below the images come the title, an optional description, a back button and a four-item menu; a
 * superclass helper decides each item's class and link from the argument list.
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
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;

import java.util.Map;

/**
 * Page 555: before/after slider. The two images, their labels, the separator position and the
 * orientation come from BeforeAfterScripts; its score (1 in portrait) sets the screen mode.
 */
public class SettingsRoute extends BeforeAfterScripts {

	@Override
	public Component create(Tag tag, ComponentKey key) {
		// The key and tag are cast without checks; any other types throw ClassCastException.
		ArgumentList args = (ArgumentList) key;
		Tree tree = (Tree) tag;

		Configuration configuration = (Configuration) args.findInstance(Configuration.class);
		// Two resolvers are used: the configuration's locator for the css and js files, and the
		// PathResolver from the argument list for the image slot titles.
		PathResolver locator = (PathResolver) configuration.getLocator();
		PathResolver resolver = (PathResolver) args.findInstance(PathResolver.class);
		FontController fontController = (FontController) args.findInstance(FontController.class);
		// The request parameters, used only to build the back button target.
		Map params = (Map) args.findInstance(Map.class);

		NodeInfo before = getBeforeSlot(tree, args);
		NodeInfo after = getAfterSlot(tree, args);
		// An absent slot, or one with a null or empty title, yields an empty string, so that
		// side's style becomes background-image: url(); with no resolved image.
		String beforeUrl = (before != null && before.getTitle() != null && before.getTitle().length() != 0) ? resolver.resolve(before.getTitle(), true) : "";
		String afterUrl = (after != null && after.getTitle() != null && after.getTitle().length() != 0) ? resolver.resolve(after.getTitle(), true) : "";

		String pageTitle = tree.getName();
		String description = tree.getDescription();
		// The tree title is not shown on the page; it is passed to the steps and lexique menu
		// helpers.
		String defaultTitle = tree.getTitle();

		StringBuffer output = new StringBuffer();
		output.append("<!doctype html>\n");
		output.append("<html>\n");
		output.append("<head>\n");
		output.append("<meta charset=\"UTF-8\">\n");
		output.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
		output.append("<link type=\"text/css\" href=\"" + locator.resolve("/css/main.min.css", true) + "\" rel=\"stylesheet\">\n");
		// The slider settings are declared before the libraries that read them on document ready.
		output.append("<script>");
		// The closing script passes beforeAfterSeparatorPosition, beforeAfterOrientation,
		// beforeLabel and afterLabel to initBeforeAfter, so these three fragments are where those
		// names have to be defined.
		output.append(getSeparatorScript(tree, args));
		output.append(getOrientationScript(tree, args));
		output.append(getLabelsScript(tree, args));
		output.append("</script>\n");
		output.append("<script type=\"text/javascript\" src=\"" + locator.resolve("/js/jquery.min.js", true) + "\"></script>\n");
		output.append("<script type=\"text/javascript\" src=\"" + locator.resolve("/js/jquery.tap.min.js", true) + "\"></script>\n");
		output.append("<script type=\"text/javascript\" src=\"" + locator.resolve("/js/generated/briravio.min.js", true) + "\"></script>\n");
		output.append("</head>\n");
		// The closing script hands this body id to initBeforeAfter and
		// displayBottomButtonWrapperScroll, so renaming it here breaks both calls.
		output.append("<body id=\"id_page_avant_apres\" class=\"" + (fontController != null ? fontController.getBodyClass() : "fontSize_M") + " page_avant_apres body_" + LanguageManager.getLanguageCode().toLowerCase() + " body_with_bottom_button_wrapper" + "\" ontouchstart=\"\">\n");
		output.append("<div class=\"main_content\">\n");
		output.append("<div class=\"header_wrapper\">\n");
		output.append("<div class=\"before_after_container\">\n");
		output.append("<div class=\"before_after_image before_after_image--after\" style=\"background-image: url(" + afterUrl + ");\"></div>\n");
		output.append("<div class=\"before_after_image before_after_image--before\" style=\"background-image: url(" + beforeUrl + ");\"></div>\n");
		output.append("<div class=\"before_after_separator\"></div>\n");
		output.append("</div>\n");
		output.append("<div class=\"page_title_container\">\n");
		output.append("<div class=\"page_title_wrapper\">\n");
		output.append("<div class=\"page_title\">");
		output.append(pageTitle);
		output.append("</div>\n");
		output.append("</div>\n");
		output.append("</div>\n");
		output.append("</div>\n");
		// A null description leaves out the whole div; an empty one still writes it.
		if (description != null) {
			output.append("<div class=\"description\">" + description + "</div>");
		}
		output.append("</div>\n");

		output.append("<div class=\"bottom_button_wrapper\">\n");
		output.append("<div class=\"bottom_button_container\">\n");
		// buildGoBackUrl turns the request parameters into the back target, which is wrapped in a
		// jsGo.go call.
		output.append("<a class=\"bottom_button  bottom_button_retour\" href=\"" + "javascript:jsGo.go('" + buildGoBackUrl(params) + "')" + "\">");
		output.append("<span>" + LanguageManager.translateKey("poi.back") + "</span>");
		output.append("</a>");
		output.append("</div>\n");
		output.append("</div>");

		// Each of the four items always gets its class, but it gets an href only when its helper
		// allows it, so a disabled item renders as an anchor with no link.
		output.append("<nav class=\"main_menu  main_menu_4 \">\n");
		output.append("<a class=\"" + getMenuItemClass(args) + "\"");
		if (isEnabled(args)) {
			output.append(" href=\"" + "javascript:jsGo.go('getInfoFoi?id=10-homepage')" + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>" + LanguageManager.translateKey("menu.home.title") + "</span>\n");
		output.append("</a>\n");
		output.append("<a class=\"" + getActiveMenuClass(defaultTitle, args) + "\"");
		// The steps and lexique helpers receive the tree title, so their state can depend on which
		// page is being shown.
		if (isOtherThanCurrent(defaultTitle, args)) {
			output.append(" href=\"" + getInfoLink(args) + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>" + LanguageManager.translateKey("menu.steps.title") + "</span>\n");
		output.append("</a>\n");
		output.append("<a class=\"" + getMenuClass(args) + "\"");
		if (isPageAvailable(args)) {
			output.append(" href=\"" + "javascript:jsGo.go('getMapPage')" + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>" + LanguageManager.translateKey("menu.map.title") + "</span>\n");
		output.append("</a>\n");
		output.append("<a class=\"" + getMenuItemClassFor(defaultTitle, args) + "\"");
		if (isEnabledFor(defaultTitle, args)) {
			output.append(" href=\"" + "javascript:jsGo.go('getInfoFoi?id=800-infos')" + "\"");
		}
		output.append(">\n");
		output.append("<div class=\"main_menu_item_icon\"></div>\n");
		output.append("<span>" + LanguageManager.translateKey("menu.lexique.title") + "</span>\n");
		output.append("</a>\n");
		output.append("<div class=\"clear\"></div>\n");
		output.append("</nav>\n");

		output.append("<script>\n");
		output.append("        $(document).ready(function () {\n");
		output.append("            preventGhostClick(500);\n");
		// This runs once the document is ready, so the container, separator and bottom wrapper
		// written above already exist when the slider and scroll handling start.
		output.append("            initBeforeAfter('id_page_avant_apres', beforeAfterSeparatorPosition, beforeAfterOrientation, beforeLabel, afterLabel);\n");
		output.append("            displayBottomButtonWrapperScroll('id_page_avant_apres');\n");
		output.append("        });\n");
		output.append("    </script>\n");
		output.append("</body>\n");
		output.append("</html>\n");

		// The tag is kept with the generated page in the returned component.
		return new LabelComponent(output.toString(), tag);
	}
}
