/*
 * Builds the full HTML page for a put-in-order drag-and-drop game from a page tree and returns it
 * as a label component. Odd-numbered node infos hold the drop-zone images and even-numbered ones
 * hold the piece images. Children 2 to 11 alternate between piece text and drop-zone text, child 1
 * is the help text and child 12 is an optional failure message. Three pieces are always rendered;
 * a fourth and a fifth are added only when their image or text is filled in. Everything is
 * appended in document order to one buffer, ending with a script that starts the game.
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
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.history.History;
import com.briravio.portal.resource.PathResolver;

/**
 * Page de jeu : Glisser/Déposer.
 */
public class DragDropPageRenderer extends PageBase {

    /**
     * Always reports a score of 0, whatever data or key is passed.
     */
    @Override
    public int score(Tag data, ComponentKey key) {
        return 0;
    }

    /**
     * Reads the tree once into local strings, then emits the header, drop zones, drag pieces,
     * success banner and end screen in that fixed order. The casts fail with ClassCastException
     * unless data is a Tree and key is an ArgumentList.
     */
    @Override
    public Component create(Tag data, ComponentKey key) {
        // The argument list acts as a typed lookup; the configuration and page resolver found here
        // must be present, or the calls on them below throw.
        ArgumentList arguments = (ArgumentList) key;
        Tree page = (Tree) data;
        Configuration configuration = (Configuration) arguments.findInstance(Configuration.class);
        // The configuration's locator resolves application assets such as CSS, scripts and the
        // shared piece background. The separate resolver below resolves image titles that come
        // from the page content.
        PathResolver appResolver = (PathResolver) configuration.getLocator();
        PathResolver resolver = (PathResolver) arguments.findInstance(PathResolver.class);
        // This lookup may yield null; the body class then falls back to "fontSize_M".
        FontController fontController = (FontController) arguments.findInstance(FontController.class);
        
        // Zones à glisser/déposer
        NodeInfo e1 = page.getInfo(1);
        // A missing info gives a null URL, which later produces an empty style attribute rather
        // than an error.
        String dropZone1Url = e1 != null ? e1.getTitle() : null;
        NodeInfo e3 = page.getInfo(3);
        String dropZone2Url = e3 != null ? e3.getTitle() : null;
        NodeInfo e5 = page.getInfo(5);
        String dropZone3Url = e5 != null ? e5.getTitle() : null;
        NodeInfo e7 = page.getInfo(7);
        String dropZone4Url = e7 != null ? e7.getTitle() : null;
        NodeInfo e9 = page.getInfo(9);
        String dropZone5Url = e9 != null ? e9.getTitle() : null;
        
        // Drop-zone texts sit at child positions one above the matching info index, so zone 1
        // pairs info 1 with child 3. getChild is dereferenced directly, so each of these children
        // must exist.
        String text1 = page.getChild(3).getValue();
        String text2 = page.getChild(5).getValue();
        String text3 = page.getChild(7).getValue();
        String text4 = page.getChild(9).getValue();
        String text5 = page.getChild(11).getValue();
        
        // A null or empty text still yields an empty span, so every drop zone keeps the same inner
        // markup.
        String text1Html = text1 != null && text1.length() > 0 ? "<span>" + text1 +"</span>" : "<span></span>";
        String text2Html = text2 != null && text2.length() > 0 ? "<span>" + text2 +"</span>" : "<span></span>";
        String text3Html = text3 != null && text3.length() > 0 ? "<span>" + text3 +"</span>" : "<span></span>";
        String text4Html = text4 != null && text4.length() > 0 ? "<span>" + text4 +"</span>" : "<span></span>";
        String text5Html = text5 != null && text5.length() > 0 ? "<span>" + text5 +"</span>" : "<span></span>";
        
        // Pièces à glisser
        NodeInfo e2 = page.getInfo(2);
        String dragPiece1Url = e2 != null ? e2.getTitle() : null;
        // A piece gets a background only if its title is longer than 4 characters. A title of 1 to
        // 4 characters still counts toward the piece count below but renders without an image.
        boolean showDragPiece1 = dragPiece1Url != null && dragPiece1Url.length() > 4;
        // Two background layers are set: the piece image on top and the shared item_bg.png
        // underneath, both resolved to absolute URLs.
        String dragPiece1Style = showDragPiece1 ? "background-image: url("+resolver.resolve(dragPiece1Url, true)+"), url("+appResolver.resolve("/images/jeux/item_bg.png", true)+");" : "";
        NodeInfo e4 = page.getInfo(4);
        String dragPiece2Url = e4 != null ? e4.getTitle() : null;
        boolean showDragPiece2 = dragPiece2Url != null && dragPiece2Url.length() > 4;
        String dragPiece2Style = showDragPiece2 ? "background-image: url("+resolver.resolve(dragPiece2Url, true)+"), url("+appResolver.resolve("/images/jeux/item_bg.png", true)+");" : "";
        NodeInfo e6 = page.getInfo(6);
        String dragPiece3Url = e6 != null ? e6.getTitle() : null;
        boolean showDragPiece3 = dragPiece3Url != null && dragPiece3Url.length() > 4;
        String dragPiece3Style = showDragPiece3 ? "background-image: url("+resolver.resolve(dragPiece3Url, true)+"), url("+appResolver.resolve("/images/jeux/item_bg.png", true)+");" : "";
        NodeInfo e8 = page.getInfo(8);
        String dragPiece4Url = e8 != null ? e8.getTitle() : null;
        boolean showDragPiece4 = dragPiece4Url != null && dragPiece4Url.length() > 4;
        String dragPiece4Style = showDragPiece4 ? "background-image: url("+resolver.resolve(dragPiece4Url, true)+"), url("+appResolver.resolve("/images/jeux/item_bg.png", true)+");" : "";
        NodeInfo e10 = page.getInfo(10);
        String dragPiece5Url = e10 != null ? e10.getTitle() : null;
        boolean showDragPiece5 = dragPiece5Url != null && dragPiece5Url.length() > 4;
        String dragPiece5Style = showDragPiece5 ? "background-image: url("+resolver.resolve(dragPiece5Url, true)+"), url("+appResolver.resolve("/images/jeux/item_bg.png", true)+");" : "";

        // Piece texts share the info index of their image, so piece 2 uses info 4 and child 4.
        String piece1Text = page.getChild(2).getValue();
        String piece2Text = page.getChild(4).getValue();
        String piece3Text = page.getChild(6).getValue();
        String piece4Text = page.getChild(8).getValue();
        String piece5Text = page.getChild(10).getValue();
        
        // Nombre de pièces
        int nbPieces = 3;
        if (dragPiece4Url != null && dragPiece4Url.length() > 0)
            nbPieces = 4;
        if (nbPieces == 3 && piece4Text != null && piece4Text.length() > 0)
            nbPieces = 4;
        if (nbPieces == 4 && dragPiece5Url != null && dragPiece5Url.length() > 0)
            nbPieces = 5;
        if (nbPieces == 4 && piece5Text != null && piece5Text.length() > 0)
            nbPieces = 5;
        
        // Texte de l'entête
        Url nextPage = buildInfoUrl(page, 1);
        // Only the title and the help text go through the French punctuation escaping; the other
        // texts are appended as stored.
        String quizTitle = PageBase2.escapeFrenchPunctuation(page.getName());
        String quizHelp = PageBase2.escapeFrenchPunctuation(page.getChild(1).getValue());
        // Button labels and the success text come from translation keys, so they follow the
        // current language rather than the page.
        String replay = LanguageManager.translateKey("game.replay.button.text");
        String next = LanguageManager.translateKey("game.next.button.text");
        String quizSuccess = LanguageManager.translateKey("game.rightAnswer.text");
        // A page-specific failure message takes priority; an empty or missing child 12 falls back
        // to the generic bad-order translation.
        String quizFail = page.getChild(12).getValue();
        if (quizFail == null || quizFail.length() == 0){
            quizFail = LanguageManager.translateKey("game.dragDrop.badOrder");
        }
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!doctype html>\n");
        buffer.append("<html>\n");
        buffer.append("<head>\n");
        buffer.append("<meta charset=\"UTF-8\">\n");
        buffer.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n");
        buffer.append("<link type=\"text/css\" href=\"");
        buffer.append(appResolver.resolve("/css/jeu_mise_en_ordre.min.css", true));
        buffer.append("\" rel=\"stylesheet\">\n");
        // Script order matters: jQuery must load before jQuery UI, and touch-punch patches jQuery
        // UI for touch input, so it must follow it. The game scripts come last because they depend
        // on all three.
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(appResolver.resolve("/js/jquery.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(appResolver.resolve("/js/jeux/jquery-ui.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(appResolver.resolve("/js/jeux/jquery.ui.touch-punch.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(appResolver.resolve("/js/generated/jeux/games.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("<script type=\"text/javascript\" src=\"");
        buffer.append(appResolver.resolve("/js/generated/jeux/jeu-mise-en-ordre.min.js", true));
        buffer.append("\"></script>\n");
        buffer.append("</head>\n");
        buffer.append("<body class=\"");
        // The body class combines the font size class, a lowercase language code such as body_fr,
        // and the page type class used by the stylesheet.
        buffer.append((fontController != null ? fontController.getBodyClass() : "fontSize_M")
                + " body_" + LanguageManager.getLanguageCode().toLowerCase()
                + " page_dragndrop__mise-en-ordre");
        buffer.append("\">\n");
        // JEU
        buffer.append("<div class=\"game\">\n");
        // ECRAN DE JEU
        buffer.append("<div class=\"game_screen\">\n");
        buffer.append("<div class=\"game__decoration\"></div>\n");
        // BOUTONS :
        buffer.append("<a class=\"game__button game__button--quit\" onclick=\"");
        // The quit button navigates through the jsGo bridge with the fixed 'goBack' target instead
        // of a link href.
        buffer.append("javascript:jsGo.go('goBack')");
        buffer.append("\"></a>\n");
        buffer.append("<div class=\"game__button game__button--help\"></div>\n");
        buffer.append("<div class=\"game__button game__button--sound\"></div>\n");
        buffer.append("<div class=\"help_title\">\n");
        buffer.append("<div class=\"help_title__text\">");
        buffer.append(quizTitle);
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("<div class=\"puzzle_help\">\n");
        buffer.append("<div class=\"help_img\"></div>\n");
        buffer.append("<div class=\"help_text\">");
        buffer.append(quizHelp);
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("<div class=\"");
        // The wrapper class tells the stylesheet how many drop zones to lay out; it must match the
        // number of zones and pieces emitted below.
        buffer.append(getDropZoneClass(nbPieces));
        buffer.append("\">\n");
        buffer.append("<div class=\"drag_drop_wrapper\">\n");
        buffer.append("<div class=\"drop_zone_wrapper\">\n");
        // The first three drop zones are always written, even when their image and text are empty,
        // because the game always has at least three pieces.
        buffer.append("<div class=\"drop_zone\" style=\"");
        buffer.append(dropZone1Url != null && dropZone1Url.length() > 0 ? "background-image: url("+resolver.resolve(dropZone1Url, true)+");" : "");
        buffer.append("\">\n");
        buffer.append("<div class=\"text_drop_zone\">");
        buffer.append(text1Html);
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("<div class=\"drop_zone\" style=\"");
        buffer.append(dropZone2Url != null && dropZone2Url.length() > 0 ? "background-image: url("+resolver.resolve(dropZone2Url, true)+");" : "");
        buffer.append("\">\n");
        buffer.append("<div class=\"text_drop_zone\">");
        buffer.append(text2Html);
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("<div class=\"drop_zone\" style=\"");
        buffer.append(dropZone3Url != null && dropZone3Url.length() > 0 ? "background-image: url("+resolver.resolve(dropZone3Url, true)+");" : "");
        buffer.append("\">\n");
        buffer.append("<div class=\"text_drop_zone\">");
        buffer.append(text3Html);
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        // The fourth and fifth zones use the same threshold as the fourth and fifth pieces, so
        // zones and pieces always come in equal numbers.
        if (nbPieces > 3) {
            buffer.append("<div class=\"drop_zone\" style=\"");
            buffer.append(dropZone4Url != null && dropZone4Url.length() > 0 ? "background-image: url("+resolver.resolve(dropZone4Url, true)+");" : "");
            buffer.append("\">\n");
            buffer.append("<div class=\"text_drop_zone\">");
            buffer.append(text4Html);
            buffer.append("</div>\n");
            buffer.append("</div>");
        }
        if (nbPieces > 4) {
            buffer.append("<div class=\"drop_zone\" style=\"");
            buffer.append(dropZone5Url != null && dropZone5Url.length() > 0 ? "background-image: url("+resolver.resolve(dropZone5Url, true)+");" : "");
            buffer.append("\">\n");
            buffer.append("<div class=\"text_drop_zone\">");
            buffer.append(text5Html);
            buffer.append("</div>\n");
            buffer.append("</div>");
        }
        buffer.append("</div>\n");
        buffer.append("<div class=\"drag_zone_wrapper\">\n");
        // MESSAGE MAUVAISE REPONSE
        buffer.append("<div id=\"bad_order_message\" class=\"game__message display-none\">\n");
        buffer.append("<div class=\"game__message__content\">\n");
        buffer.append("<div class=\"game__message__content__image\">\n");
        buffer.append("</div>\n");
        buffer.append("<div class=\"game__message__content__text\">\n");
        buffer.append("<span>");
        buffer.append(quizFail);
        buffer.append("</span>\n");
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        // FIN MESSAGE
        buffer.append("<div class=\"drag_shadow_container\">\n");
        buffer.append("<div class=\"drag_shadow\"></div>\n");
        buffer.append("<div class=\"drag_shadow\"></div>\n");
        buffer.append("<div class=\"drag_shadow\"></div>\n");
        buffer.append("<div class=\"drag_shadow\"></div>\n");
        buffer.append("<div class=\"drag_shadow\"></div>\n");
        buffer.append("</div>\n");
        // The style attribute is omitted entirely when the piece has no usable image, instead of
        // being left empty as on the drop zones.
        buffer.append("<div class=\"drag_piece\"");
        if (dragPiece1Style.length() != 0) {
            buffer.append(" style=\"");
            buffer.append(dragPiece1Style);
            buffer.append("\"");
        }
        buffer.append(">\n");
        // Unlike the drop zones, a piece with no text gets no span at all, leaving an image-only
        // piece.
        if (piece1Text != null && piece1Text.length() != 0) {
            buffer.append("<span>");
            buffer.append(piece1Text);
            buffer.append("</span>");
        }
        buffer.append("</div>\n");
        buffer.append("<div class=\"drag_piece\"");
        if (dragPiece2Style.length() != 0) {
            buffer.append(" style=\"");
            buffer.append(dragPiece2Style);
            buffer.append("\"");
        }
        buffer.append(">\n");
        if (piece2Text != null && piece2Text.length() != 0) {
            buffer.append("<span>");
            buffer.append(piece2Text);
            buffer.append("</span>");
        }
        buffer.append("</div>\n");
        buffer.append("<div class=\"drag_piece\"");
        if (dragPiece3Style.length() != 0) {
            buffer.append(" style=\"");
            buffer.append(dragPiece3Style);
            buffer.append("\"");
        }
        buffer.append(">\n");
        if (piece3Text != null && piece3Text.length() != 0) {
            buffer.append("<span>");
            buffer.append(piece3Text);
            buffer.append("</span>");
        }
        buffer.append("</div>\n");
        if (nbPieces > 3) {
            buffer.append("<div class=\"drag_piece\"");
            if (dragPiece4Style.length() != 0) {
                buffer.append(" style=\"");
                buffer.append(dragPiece4Style);
                buffer.append("\"");
            }
            buffer.append(">\n");
            if (piece4Text != null && piece4Text.length() != 0) {
                buffer.append("<span>");
                buffer.append(piece4Text);
                buffer.append("</span>");
            }
            buffer.append("</div>");
        }
        if (nbPieces > 4) {
            buffer.append("<div class=\"drag_piece\"");
            if (dragPiece5Style.length() != 0) {
                buffer.append(" style=\"");
                buffer.append(dragPiece5Style);
                buffer.append("\"");
            }
            buffer.append(">\n");
            if (piece5Text != null && piece5Text.length() != 0) {
                buffer.append("<span>");
                buffer.append(piece5Text);
                buffer.append("</span>");
            }
            buffer.append("</div>");
        }
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        buffer.append("</div>\n");
        //bravo
        buffer.append("<div class=\"bravo  animated  rubberBand\">\n");
        buffer.append("<div class=\"game-result-wrapper\" data-quiz=\"");
        buffer.append(quizSuccess);
        buffer.append("\"></div>\n");
        buffer.append("</div>\n");
        // ECRAN RESULTAT
        buffer.append("<div class=\"end_screen display-none\">\n");
        // The next button is written only when a following page URL was found; otherwise only
        // replay is offered.
        if (nextPage != null) {
            buffer.append("<a class=\"game__button game__button--next\" onclick=\"");
            buffer.append("javascript:jsGo.go('" + nextPage.url + "')");
            buffer.append("\">\n");
            buffer.append("<span>");
            buffer.append(next);
            buffer.append("</span>\n");
            buffer.append("</a>");
        }
        buffer.append("<a class=\"game__button game__button--replay\" onclick=\"");
        // Replay reloads this same page by its title through getInfoFoi, adding the history
        // parameter constant to the query string.
        buffer.append("javascript:jsGo.go('getInfoFoi?id=" + page.getTitle() + "&" + History.PARAM_H_NO + "')");
        buffer.append("\">\n");
        buffer.append("<span>");
        buffer.append(replay);
        buffer.append("</span>\n");
        buffer.append("</a>\n");
        buffer.append("</div>\n");
        // FIN RESULTAT
        buffer.append("</div>\n");
        // FIN JEU
        buffer.append("<script>\n");
        // Initialization waits for the DOM so that every zone, piece and message above exists
        // before the game script binds to them; preventGhostClick receives 500 as its argument.
        buffer.append("        $(document).ready(function () {\n");
        buffer.append("            preventGhostClick(500);\n");
        buffer.append("            initJeu_dragndrop__mise_en_ordre();\n");
        buffer.append("        });\n");
        buffer.append("    </script>\n");
        buffer.append("</body>\n");
        buffer.append("</html>\n");
        // The complete HTML document is returned as a label component tied to the original data.
        return new LabelComponent(buffer.toString(), data);
    }

    /**
     * Maps the piece count to a layout class: 3 and 4 give their own classes, and any other value,
     * such as 5, gives element_to_drop_5. Subclasses can override it to change the layout names.
     */
    protected String getDropZoneClass(int nbPieces){
        return nbPieces == 3 ? "element_to_drop_3" : nbPieces == 4 ? "element_to_drop_4" : "element_to_drop_5";
    }
    
}
