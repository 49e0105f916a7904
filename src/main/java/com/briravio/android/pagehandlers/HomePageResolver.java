/*
 * Opens the page named by the tree node behind the leftmost range of the Structure found in the
 * arguments. It takes the first left id, finds that range and looks up the tree node with the
 * range's id. It uses the node's value as the page name, or "getHomePage" when any step yields
 * nothing or the value is empty. The URL comes from the inherited buildUrl and is passed to the
 * subclass's openPage.
 */
package com.briravio.android.pagehandlers;

import com.briravio.page2.ParameterizedPageHandler;
import com.briravio.page2.PageRequest;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.b.b.structure.Range;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.Tree;

public abstract class HomePageResolver extends ParameterizedPageHandler {

	@Override
	public Component create(Tag ctx, ComponentKey key) {
		Tree tree = (Tree) ctx;
		ArgumentList args = (ArgumentList) key;
		Structure structure = (Structure) args.findInstance(Structure.class);
		int[] minIds = structure.leftIds();

		// With no left ids there is no navigation and a null component.
		if (minIds == null) return null;

		Range min = structure.findRange(minIds[0], 1);
		Node node;
		String page = null;

		if ((min != null) && ((node = tree.findById(min.getId())) != null)
				&& (node.getValue() != null) && (node.getValue().length() != 0)) {

			page = node.getValue();
		}

		if ((page == null) || (page.length() == 0)) page = "getHomePage";
		openPage(buildUrl(tree, args, page));
		// The url and request are passed as null because createResponse ignores them and always
		// returns an empty label.
		return createResponse(null, null, ctx, key);
	}

	@Override
	protected Component createResponse(String url, PageRequest request,
			Tag ctx, ComponentKey argList) {

		return new LabelComponent("", ctx);
	}

	protected abstract void openPage(String url);
}
