/*
 * Checks that FavoriManager writes favourites through to its file: a second manager built over the
 * same file sees the first manager's adds and removes.
 */
package com.briravio.favorite.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Favourites kept in a file, as a later manager over the same file finds them. */
public class FavoriManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void favouritesAddedAndRemovedAreFoundAgainFromTheFile() throws Exception {
		File file = new File(tmp.getRoot(), "favoris.properties");
		FavoriManager favorites = new FavoriManager(file);
		favorites.addFavori("80-tour-du-lac");
		favorites.addFavori("151-moulin");
		// Removing one of two entries shows that a removal is saved, not just an addition.
		favorites.removeFavori("80-tour-du-lac");

		FavoriManager again = new FavoriManager(file);
		assertTrue(again.isFavori("151-moulin"));
		assertFalse(again.isFavori("80-tour-du-lac"));
		// A count of 1 shows the removed id left no entry behind.
		assertEquals(1, again.getFavorisCount());
	}
}
