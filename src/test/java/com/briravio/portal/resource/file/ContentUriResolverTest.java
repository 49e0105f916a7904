package com.briravio.portal.resource.file;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The page server's resolvers (HistoryNavigator.createSettings): a URL starts with the content scheme prefix of
 * the camera id that its resolver was built with.
 */
public class ContentUriResolverTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void twoResolversKeepTheirOwnCameraIds() {
		String home = tmp.getRoot().getPath();
		ContentUriResolver first = new ContentUriResolver(home + "/lf", false, home.length(), 1);
		ContentUriResolver second = new ContentUriResolver(home + "/NC", false, home.length(), 2);
		assertEquals("content://cam1/lf/a.css", first.resolve("a.css", true));
		assertEquals("content://cam2/NC/a.css", second.resolve("a.css", true));
	}
}
