/*
 * Fetches the player's content pages and checks their HTML, using the PlayerPages runner and
 * shadow. serve(url) returns a page's HTML; follow(url) returns the address the player shows next,
 * and shownHtml() then gives that page's HTML. Some tests chain calls whose order matters: a page
 * visited first changes what a later page shows or where back leads.
 */
package com.briravio.application.paysdesnestes.info;

import static com.briravio.application.paysdesnestes.info.PlayerPages.follow;
import static com.briravio.application.paysdesnestes.info.PlayerPages.serve;
import static com.briravio.application.paysdesnestes.info.PlayerPages.shownHtml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The player's content pages, asked from its in-memory server (/Cam/...) as the player asks for them.
 */
@RunWith(PlayerPages.Runner.class)
@Config(shadows = PlayerPages.AttachedWebView.class)
public class ContentPagesTest {

	/**
	 * Checks each part in turn and prints the whole page with the first part that is missing; with
	 * no parts given it passes.
	 */
	private static void assertHas(String html, String... parts) {
		for (String part : parts) {
			assertTrue(part + " missing from\n" + html, html.contains(part));
		}
	}

	@Test
	public void indexShowsTheHomePage() throws Exception {
		assertTrue(follow("index").contains("/getInfoFoi?id=10-homepage&"));
		// The home page's HTML must link on to the discover page.
		assertHas(shownHtml(), "id=\"id_page_accueil\"", "jsGo.go('getInfoFoi?id=20-decouvrir");
	}

	@Test
	public void listPageShowsItsSlideshowAndItems() throws Exception {
		// The list item link carries from and vpos, which the POI page uses to bring the list back
		// to the same scroll.
		assertHas(serve("getInfoFoi?id=20-decouvrir"), "id=\"id_page_liste\"", "<div class=\"page_title\">Découvrir</div>",
				"<img src=\"content://", "/NC/images/lac.png\">",
				"jsGo.go('getInfoFoi?id=30-lac-de-genos&from=20-decouvrir&vpos=' + currentScroll())",
				"<div class=\"liste_item_text_line\">Église Saint-Ebons</div>");
	}

	@Test
	public void poiPageShowsSlideshowAddressAndLinks() throws Exception {
		assertHas(serve("getInfoFoi?id=30-lac-de-genos"), "id=\"id_page_poi\"",
				"<div class=\"page_title\">Lac de Génos-Loudenvielle</div>", "/NC/images/lac.png\">",
				"<div class=\"poi_info_text\">Route du Lac, 65510 Loudenvielle</div>", "href=\"tel:05-62-99-00-00\"",
				"href=\"http://www.vallee-du-louron.com\"", "href=\"mailto:accueil@vallee-du-louron.com\"",
				"\"audioUrl\" : \"/audio/lac.wav\"", "jsGo.go('getInfoFoi?id=30-eglise-de-sarrancolin&TS=");
	}

	@Test
	public void poiPageKeepsTheListScrollAndMarksTheVisit() throws Exception {
		// Must be served first: this visit records the scroll position 120 and the visited item
		// that the list page then shows.
		serve("getInfoFoi?id=30-eglise-de-sarrancolin&from=20-decouvrir&vpos=120");
		assertHas(serve("getInfoFoi?id=20-decouvrir"), "var hasElementToScrollTo = true; var posToScrollTo = '120.0';",
				"id=\"liste_item_30-eglise-de-sarrancolin\" class=\"liste_item  already_visited\"");
	}

	@Test
	public void poiNavigationPageGoesBackAndNext() throws Exception {
		// Back goes through goBack and continue goes to the next step, 90-belvedere.
		assertHas(serve("getInfoFoi?id=90-depart-du-lac"), "id=\"id_page_poi_nav\"",
				"<div class=\"page_title\">Départ du tour du lac</div>", "bottom_button_retour\" href=\"javascript:jsGo.go('goBack?TS=",
				"bottom_button_continuer\" href=\"javascript:jsGo.go('getInfoFoi?id=90-belvedere&TS=");
	}

	@Test
	public void routePageShowsDurationDistanceElevationAndSteps() throws Exception {
		// Duration, distance, elevation and step count are expected exactly as written, including
		// the non-breaking space.
		assertHas(serve("getInfoFoi?id=80-tour-du-lac"), "id=\"id_page_itineraire\"", "<div class=\"page_title\">Tour du lac</div>",
				"<div class=\"infos_parcours_time_text\">1h30</div>", "<div class=\"infos_parcours_distance_text\">4km500</div>",
				"<div class=\"infos_parcours_elevation_text\">60 m</div>", "<div class=\"infos_parcours_stops_text\">2&nbsp;Étapes</div>");
	}

	@Test
	public void lexiconPageListsItsEntries() throws Exception {
		assertHas(serve("getInfoFoi?id=800-infos"), "id=\"id_page_lexique\"", "<div class=\"page_title\">Lexique</div>",
				"Neste : nom gascon des rivières de la vallée.", "id=\"liste_item_30-lac-de-genos\"");
	}

	@Test
	public void practicalInformationPageShowsItsSlideshowAndList() throws Exception {
		assertHas(serve("getInfoFoi?id=100-infos-pratiques"), "id=\"id_infos_pratiques\"",
				"<div class=\"page_title\">Infos pratiques</div>", "/NC/images/accueil.png\">", "id=\"liste_item_30-lac-de-genos\"");
	}

	@Test
	public void settingsPageOffersFontSizesAndDownloadedRoutes() throws Exception {
		assertHas(serve("getInfoFoi?id=500-parametres"), "id=\"id_page_parametres\"",
				"<a id=\"fontSize_M\" class=\"fontSize fontSize_active\" href=\"javascript:changeBodyClass('fontSize_M');\">",
				"href=\"javascript:changeBodyClass('fontSize_XL');\"", "showPopupDeleteRoute('80-tour-du-lac');", "Tour du lac");
	}

	@Test
	public void selectRouteGoesToItsFirstStepAndEnablesTheStepsMenuAndAnUnknownRouteWarnsAndClearsIt() throws Exception {
		// Selecting the route leads to its first step and puts the route link into the main menu.
		assertTrue(follow("selectRoute?id=80-tour-du-lac").contains("/getInfoFoi?id=90-depart-du-lac&TS="));
		assertHas(shownHtml(), "<div class=\"page_title\">Départ du tour du lac</div>",
				"<a class=\"main_menu_item\" href=\"javascript:jsGo.go('getInfoFoi?id=80-tour-du-lac')\">");
		// An unknown route leads home with a toast, and the route's steps menu item is disabled
		// afterwards.
		assertTrue(follow("selectRoute?id=80-absent").contains("/getInfoFoi?id=10-homepage&"));
		assertEquals("Cette page n'est pas disponible.", ShadowToast.getTextOfLatestToast());
		assertHas(serve("getInfoFoi?id=90-depart-du-lac"), "<a class=\"main_menu_item main_menu_item_disabled\">");
	}

	@Test
	public void puzzlePageCarriesItsImageSettingsAndLinkedSounds() throws Exception {
		// The list of sounds keeps empty strings for the slots that have no sound.
		assertHas(serve("getInfoFoi?id=375-puzzle-lac"), "page_jeu_puzzle", "<div class=\"help_title__text\">Puzzle du lac</div>",
				"<div class=\"help_text\">Remettez les morceaux de la photo en place.</div>",
				"var audios = [\"/audio/lac.wav\",\"\",\"\"];",
				"let puzzle = new Puzzle('content://cam-674042316/NC/images/accueil.png', 640, 360, 3, 3);",
				"jsGo.go('getInfoFoi?id=375-puzzle-lac&h=");
	}

	@Test
	public void beforeAfterPageShowsItsImagesLabelsAndSeparator() throws Exception {
		// Checks both images, the separator position, the orientation and both labels.
		assertHas(serve("getInfoFoi?id=555-eglise-avant-apres"), "id=\"id_page_avant_apres\"",
				"<div class=\"page_title\">L'église avant / après</div>", "<div class=\"description\">Faites glisser pour comparer.</div>",
				"before_after_image--before\" style=\"background-image: url(content://cam-674042316/NC/images/eglise.png);\"",
				"before_after_image--after\" style=\"background-image: url(content://cam-674042316/NC/images/lac.png);\"",
				"var beforeAfterSeparatorPosition = 50;", "var beforeAfterOrientation = 'paysage';",
				"var beforeLabel = '1900';", "var afterLabel = 'Aujourd’hui';");
	}

	@Test
	public void goOpensItsUrlAndGoBackReturns() throws Exception {
		follow("index");
		// go takes the page name in url and passes the other parameters on, giving
		// getInfoFoi?id=30-lac-de-genos.
		assertTrue(follow("go?url=getInfoFoi&id=30-lac-de-genos").contains("/getInfoFoi?id=30-lac-de-genos&TS="));
		String back = follow("goBack");
		// Back returns to the home page opened by index, marked with gb=1.
		assertTrue(back, back.contains("/getInfoFoi?id=10-homepage&") && back.endsWith("&gb=1"));
	}

	@Test
	public void anUnknownIdWarnsAndGoesHome() throws Exception {
		// An earlier page is visited first, yet the unknown id still leads to the home page rather
		// than back to it.
		follow("go?url=getInfoFoi&id=30-lac-de-genos");
		assertTrue(follow("getInfoFoi?id=30-absent").contains("/getInfoFoi?id=10-homepage&"));
		assertEquals("Cette page n'est pas disponible.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCategoryWithNoPageWarnsAndGoesHome() throws Exception {
		follow("go?url=getInfoFoi&id=30-lac-de-genos");
		// This key exists in the data, but its category has no page, so it is treated like an
		// unknown id.
		assertTrue(follow("getInfoFoi?id=600-commentaire-lac").contains("/getInfoFoi?id=10-homepage&"));
		assertEquals("Cette page n'est pas disponible.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filesAreServedOnlyFromTheContentFolder() throws Exception {
		// Starts the player before PlayerPages.data is read.
		PlayerPages.player();
		// The file sits beside the data folder, outside it.
		File outside = new File(PlayerPages.data.getParentFile(), "outside.txt");
		Files.write(outside.toPath(), "secret".getBytes("UTF-8"));
		// A file inside the content folder is served, which shows that serve() does reach files.
		assertTrue(serve("conf/paysdesnestes.properties").contains("applicationName=paysdesnestes"));
		// Neither a direct climb out nor one made after a descent into NC may return the outside
		// file's text.
		assertFalse(serve("../outside.txt").contains("secret"));
		assertFalse(serve("NC/../../outside.txt").contains("secret"));
	}
}
