package com.briravio.dispatch;

import com.briravio.portal.PortalContext;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.ShapeNode;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.layer.TextLayer;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.render.PartRenderer;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.resource.IconEntry;

import java.util.Map;

/**
 * Renders icons at the specified positions.
 */
public class IconRenderer extends AbstractTooltipRenderer implements PartRenderer {
	/** Defines the kind of the tooltip if enabled. */
	protected TagWriter styleSheet;
	/** Holds all icons */
	protected IconCatalog catStyles;
	/** Icon used when no more sensible icon is found. */
	protected IconEntry defaultStyle;
	
	/**
	 * Constructs the renderer.
	 * 
	 * @param catStyles
	 *          Holds the icons representing the category ids.
	 * @param styleSheet
	 *          Defines the kind of the tooltip if enabled.
	 */
	public IconRenderer(TagWriter styleSheet, IconCatalog catStyles, PortalContext settings, Configuration styleProvider) {
		super(settings, styleProvider);		
		this.styleSheet = styleSheet;
		this.catStyles = catStyles;
		// Looked up once. If the catalog has no "default" entry this stays null, and
		// resolveCategoryStyle then returns null for unknown categories.
		this.defaultStyle = catStyles.getIcon("default");
	}

	/**
	 * Creates the geometric representation of the point item. This specific implementation renders the item with the specified icon image.
	 */
	private void renderPoint(Tree parent, int recNo, int weight, StringBuffer buff, IconEntry style, Viewport viewport, ArgumentList args, Vertex item, boolean isBinary) {
		double x = item.getX();
		double y = item.getY();
		// Points outside the viewport write nothing, and the extras hook does not run for them.
		if (!viewport.contains(x, y)) {
			return;
		}
		double[] pos = viewport.transformPoint(x, y);

		// The extras hook writes before the use element, and only for trees whose title matches
		// the binary-layer entry.
		if (isBinary) {
			appendPointExtras(style, pos, buff);
		}
		Map vars = args == null ? null : (Map) args.findInstance(Map.class);
		String layerTypeId = vars != null ? (String) vars.get(Layer.TERTIARY_LAYER_TYPE) : null;
		if (layerTypeId == null) {
			layerTypeId = Layer.PRIMARY_LAYER_TYPE;
		}
		// Wrapping is on only when a tag writer exists and isTooltipAvoided returns true.
		boolean getTooltip = styleSheet == null || !isTooltipAvoided(weight, layerTypeId) ? false : true;
		StringBuffer temp = new StringBuffer(64);
		temp.append("<use x='");
		temp.append(viewport.isEmpty() ? Math.round(pos[0]) : Math.round((pos[0] - 0.5 * style.getWidth())));
		temp.append("' y='");
		temp.append(viewport.isEmpty() ? Math.round(pos[1]) : Math.round((pos[1] - 0.5 * style.getHeight())));
		temp.append("' xlink:href='#");
		temp.append(weight);
		temp.append("'/>");
		// The record index tells apart points of a multi-point tree that share one label.
		buff.append(getTooltip ? styleSheet.addIndexedAttribute(getLabel(parent), recNo, temp.toString()) : temp.toString());
	}

	/**
	 * Optionally enables the generation of additional decorations.
	 */
	protected void appendPointExtras(IconEntry style, double[] pos, StringBuffer buff) {
	}

	/**
	 * Finds and retrieves specified category icon entry.
	 */
	protected IconEntry resolveCategoryStyle(int weight, Viewport viewport, TreeMeta obj, ArgumentList args) {
		// The key is "cat." plus the weight, so weight 7 looks up "cat.7".
		IconEntry result = catStyles.getIcon("cat." + weight);
		return result == null ? defaultStyle : result;
	}

	/**
	 * Creates the geometric representation for the item. This specific implementation renders the item as a point where the marker is as specified by the context.
	 */
	@Override
	public void render(Tree tree, int weight, StringBuffer buff, Viewport viewport, ArgumentList args) {
		Orderable item = tree.getChildren();

		// The style is resolved with no object, so it depends on the weight only.
		IconEntry style = resolveCategoryStyle(weight, viewport, null, args);

		// The definition is written even when no point of the tree is in view.
		if (viewport.isEnabled()) {
			buff.append("<defs><image id='");
			buff.append(weight);
			buff.append("' width='");
			buff.append(style.getWidth());
			buff.append("' height='");
			buff.append(style.getHeight());
			buff.append("' xlink:href='");
			buff.append(style.resolvePath(false).replace('\\', '/'));
			buff.append("'/></defs>");
		}

		boolean isBinary = false;
		Map vars = args == null ? null : (Map) args.findInstance(Map.class);
		if (vars != null) {
			String name = (String) vars.get(TextLayer.BINARY_LAYER_TYPE);
			if (name != null && name.equals(tree.getTitle())) {
				isBinary = true;
			}
		}
		// Other kinds of children write only the definition.
		if (item instanceof Vertex) {
			renderPoint(tree, 0, weight, buff, style, viewport, args, (Vertex) item, isBinary);
		} else if (item instanceof ShapeNode) {
			ShapeNode multiPoint = (ShapeNode) item;

			for (int i = 0; i < multiPoint.getMemberCount(); i++) {
				renderPoint(tree, i, weight, buff, style, viewport, args, multiPoint.getPoint(i), isBinary);
			}
		}
	}

}
