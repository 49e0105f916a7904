package com.briravio.portal.b.b.a.xml;

import static org.junit.Assert.assertEquals;

import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.model.xml.Parser;
import com.briravio.portal.tree.NodeFormatter;
import com.briravio.portal.tree.TreeProvider;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;

/** The category schema as BasePortalContext.init loads it (StructureLoader default, the XmlStructureLoader). */
public class LocalCriteriaTest {

	@Test
	public void categoriesCarryTheTemplateThatSelectsThePageAndTheirSlots() throws Exception {
		// Built only for its side effect, before StructureLoader.instance() is used below.
		new XmlStructureLoader();
		Tree categories;
		try (InputStream in = new FileInputStream("content/paysdesnestes/conf/LocalCriteria.xml")) {
			categories = StructureLoader.instance().load(in, IdCounter.nextId());
		}

		// getStructures(size()) returns all of them: 24 categories in the sample file.
		assertEquals(24, categories.getStructures(categories.size()).length);
		// the first template id picks the page factory: a POI page, and the lexicon for the 800-infos menu entry
		assertEquals(30, categories.getStructure(30).leftIds()[0]);
		assertEquals(53, categories.getStructure(800).leftIds()[0]);

		// a page slot ("80.2": the route's distance) names the topic that holds it
		Structure route = categories.getStructure(80);
		// Built for its side effect, before TreeProvider.instance() is used.
		new Parser();
		com.briravio.portal.tree.Tree page = TreeProvider.instance().load("content/paysdesnestes/internal/FR/pois/ifois/80-tour-du-lac.xml");
		// Category 80, slot 2: the route's distance as the page states it.
		assertEquals("4500", NodeFormatter.formatValueAt(page, route, 80, 2));
		assertEquals("Aller au départ", NodeFormatter.formatValueAt(page, route, 80, 7));
	}
}
