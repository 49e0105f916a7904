/*
 * Checks the HTML that the player's in-memory server gives for the quiz, image quiz, scratch,
 * put-in-order, drag-and-drop and redirect items of the sample content, by matching fixed
 * fragments, counting repeated markup and following redirects. serve returns a page without
 * showing it, while follow waits until the WebView loads a different page and returns that page's
 * address. All tests of the class share one player, started on first use, because the runner gives
 * the class a single sandbox and PlayerPages keeps the player in a static field. Whatever one test
 * leaves in that player, such as the page shown, carries into the next.
 */
package com.briravio.application.paysdesnestes.info;

import static com.briravio.application.paysdesnestes.info.PlayerPages.follow;
import static com.briravio.application.paysdesnestes.info.PlayerPages.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Quiz, image quiz, game and redirect pages, asked from the player's in-memory server as the player
 * asks for them.
 */
@RunWith(PlayerPages.Runner.class)
@Config(shadows = PlayerPages.AttachedWebView.class)
public class QuizGamePagesTest {

	/**
	 * Each fragment is checked with a plain substring test, so neither the order of the fragments
	 * nor what lies between them is checked. The failure message carries the whole page, so a
	 * missing fragment can be found in context.
	 */
	private static void assertHas(String html, String... parts) {
		for (String part : parts) {
			assertTrue(part + " missing from\n" + html, html.contains(part));
		}
	}

	/** The quiz page's answers in their order, each as "answer=<score>:<label>". */
	private static List<String> answers(String html) {
		// Group 1 is the answer parameter of each link to getQuizzAnswer for this quiz, and group
		// 2 is the text of the button_action_text div that directly follows the link's tag. For
		// example, a link ending in answer=good whose div reads La Neste du Louron gives
		// "answer=good:La Neste du Louron". Links to other quizzes, or links with no such div
		// right after them, are not counted.
		Matcher m = Pattern.compile("getQuizzAnswer\\?id=60-quiz-nestes&(answer=\\w+)[^>]*>\\s*<div class=\"button_action_text\">([^<]*)<")
				.matcher(html);
		List<String> answers = new ArrayList<String>();
		// find moves left to right through the page, so the list keeps the order in which the
		// answers appear, which the last test relies on.
		while (m.find()) {
			answers.add(m.group(1) + ":" + m.group(2));
		}
		return answers;
	}

	@Test
	public void quizPageShowsItsQuestionAndAnswers() throws Exception {
		String html = serve("getInfoFoi?id=60-quiz-nestes");
		assertHas(html, "id=\"id_page_quiz\"", "<div class=\"page_title\">Quiz des Nestes</div>",
				"<div class=\"page_subtitle\">Quelle rivière traverse Loudenvielle ?</div>");
		// There are three answers: the right one and the two wrong ones named in the last test.
		assertEquals(3, answers(html).size());
		assertTrue(answers(html).contains("answer=good:La Neste du Louron"));
	}

	@Test
	public void answerPageTellsARightAnswerFromAWrongOneAndGivesTheHint() throws Exception {
		// A right answer links on to 50-activites and a wrong one links back to the quiz itself.
		// Only the text up to TS= is matched, so the value of TS is not checked.
		assertHas(serve("getQuizzAnswer?id=60-quiz-nestes&answer=good"), "id=\"id_page_quiz_answer\"",
				"quiz_mot_gagne", "<div class=\"quiz_mot\">Bravo !</div>",
				"<div class=\"description\">Bravo, la Neste du Louron rejoint la Neste d'Aure à Arreau.</div>",
				"jsGo.go('getInfoFoi?id=50-activites&TS=");
		assertHas(serve("getQuizzAnswer?id=60-quiz-nestes&answer=bad2"), "quiz_mot_perdu", "<div class=\"quiz_mot\">Perdu !</div>",
				"<div class=\"description\">Ce n'est pas la bonne rivière, regardez la carte.</div>",
				"jsGo.go('getInfoFoi?id=60-quiz-nestes&TS=");
	}

	@Test
	public void anUnknownQuizWarnsAndGoesHome() throws Exception {
		// The trailing & makes sure the id is exactly 10-homepage and not a longer id that starts
		// the same way.
		assertTrue(follow("getQuizzAnswer?id=60-absent&answer=good").contains("/getInfoFoi?id=10-homepage&"));
		assertEquals("Cette page n'est pas disponible.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageQuizShowsItsImagesAndAnswers() throws Exception {
		String html = serve("getInfoFoi?id=360-quiz-images");
		assertHas(html, "id=\"id_page_quiz_image\"", "<div class=\"page_title\">Quiz en images</div>",
				"<div class=\"quiz_image_help\">Choisissez la bonne image.</div>");
		// The right answer's link must be directly followed by a slide whose background image ends
		// in /NC/images/lac.png and whose text is Le lac. This ties both that image and that label
		// to the right answer.
		assertTrue(html, Pattern.compile("answer=good'\\)\">\\s*<div class=\"swiper-slide-quiz-img\" style=\"background-image: url\\([^)]*/NC/images/lac.png\\);\">\\s*</div>\\s*<div class=\"swiper-slide-quiz-text\">Le lac</div>")
				.matcher(html).find());
		assertHas(serve("getQuizzAnswer?id=360-quiz-images&answer=good"), "<div class=\"quiz_mot\">Bravo !</div>",
				"Bravo, vous avez trouvé le lac !");
	}

	@Test
	public void scratchGameCarriesItsImages() throws Exception {
		assertHas(serve("getInfoFoi?id=160-fouille-moulin"), "class=\"fontSize_M page_fouille", "var completeRatio = 0.6;",
				"var fouille_foreground_url = \"content://", "/NC/images/lac.png\";",
				"<div class=\"fouille_background\" style=\"background-image: url(content://",
				"<div class=\"start_wrapper_title\">Fouille du moulin</div>", "jsGo.go('getInfoFoi?id=50-activites&TS=");
	}

	@Test
	public void putInOrderGameCarriesItsPieces() throws Exception {
		String html = serve("getInfoFoi?id=320-ordre-saisons");
		assertHas(html, "page_dragndrop__mise-en-ordre", "<div class=\"help_title__text\">Les saisons</div>",
				"<div class=\"element_to_drop_4\">", "<span>Printemps</span>", "<span>Hiver</span>", "<span>Essayez encore !</span>");
		// Splitting on the opening of a piece and subtracting one counts its occurrences: four
		// pieces split the page into five parts. Trailing empty parts that split drops do not
		// matter here, because the page goes on after the last piece.
		assertEquals(4, html.split("<div class=\"drag_piece\" style=\"background-image: url\\(content://").length - 1);
	}

	@Test
	public void dragDropGameCarriesItsPiecesAndShadows() throws Exception {
		String html = serve("getInfoFoi?id=324-formes-animaux");
		assertHas(html, "page_jeu_glisser_deposer", "<div class=\"help_title__text\">Les formes</div>",
				"<img class=\"drop_zone_image\" src=\"content://", "/NC/images/accueil.png\"");
		assertEquals(2, html.split("<img class=\"drag_piece_shadow\" src=\"content://").length - 1);
		assertEquals(2, html.split("<img class=\"drag_piece\" src=\"content://").length - 1);
	}

	@Test
	public void dragDropGameClosesEachOfItsBlocksOnce() throws Exception {
		// the bravo and end screens stay inside the game block, which the page's last close ends
		String html = serve("getInfoFoi?id=324-formes-animaux");
		// The limit of -1 keeps trailing empty parts, so a page that ends with "</div>" still
		// counts that last tag. Equal part counts mean as many openings as closings:
		// "<div><div></div></div>" splits into 3 parts both ways.
		assertEquals(html.split("<div", -1).length, html.split("</div>", -1).length);
	}

	@Test
	public void redirectItemOpensItsUrlOrTheHomePage() throws Exception {
		// Each redirect is followed to the page the WebView shows next. One leads to its target
		// page and the other to the home page.
		assertTrue(follow("getInfoFoi?id=70-retour-lac").contains("/getInfoFoi?id=30-lac-de-genos&"));
		assertTrue(follow("getInfoFoi?id=70-retour-accueil").contains("/getInfoFoi?id=10-homepage&"));
	}

	@Test
	public void aWrongAnswerGivesTheSolutionWhenItHasNoHint() throws Exception {
		// the first wrong answer always gives the solution
		assertHas(serve("getQuizzAnswer?id=60-quiz-nestes&answer=bad1"), "<div class=\"quiz_mot\">Perdu !</div>",
				"<div class=\"description\">La réponse était la Neste du Louron.</div>");
		// the second gives the hint, or the solution when the quiz has none
		assertHas(serve("getQuizzAnswer?id=60-quiz-sans-indice&answer=bad2"), "<div class=\"quiz_mot\">Perdu !</div>",
				"<div class=\"description\">Le lac a été créé en 1992.</div>");
	}

	@Test
	public void answersKeepTheirOrderFromOneVisitToTheNext() throws Exception {
		List<String> first = answers(serve("getInfoFoi?id=60-quiz-nestes"));
		for (int i = 0; i < 5; i++) {
			// Five more visits must give exactly the list of the first visit, labels included.
			assertEquals(first, answers(serve("getInfoFoi?id=60-quiz-nestes")));
		}
		// the wrong answers keep the order of their fields wherever the right one falls
		List<String> wrong = new ArrayList<String>(first);
		// Removing the right answer leaves the wrong ones in the order bad1, then bad2.
		wrong.remove("answer=good:La Neste du Louron");
		assertEquals("[answer=bad1:La Garonne, answer=bad2:L'Adour]", wrong.toString());
	}
}
