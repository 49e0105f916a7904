package com.briravio.dispatch;

import com.briravio.portal.PortalContext;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.table.Row;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.layer.TextLayer;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.render.Renderer;
import com.briravio.portal.render.RendererFactory;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.resource.IconEntry;

import java.util.Map;

/**
 * Renders point objects as SVG image references.
 */
public class ImageOverlayRenderer extends AbstractTooltipRenderer implements Renderer {
	/**
	 * Provides access to spatial objects. Used for accesing children (nested elements).
	 */
	protected Broker dataSource = null;
	/**
	 * Used for obtaining renderers for each object read from the broker.
	 */
	protected RendererFactory subRenderer = null;
	/**
	 * The object being used for writing special decorations around the rendered features (e.g. tooltips).
	 */
	protected TagWriter styleSheet;
	/**
	 * Holds all icons.
	 */
	protected IconCatalog styleLookup;
	/**
	 * Icon used when no more sensible icon is found.
	 */
	protected IconEntry defaultStyle;

	/**
	 * Puts the parameters into appropriate class data elements.
	 */
	public ImageOverlayRenderer(TagWriter styleSheet, IconCatalog styleLookup, PortalContext settings, Configuration styleProvider) {
		super(settings, styleProvider);
		this.styleSheet = styleSheet;
		this.styleLookup = styleLookup;
		// Looked up once. If the catalog has no "default" entry this stays null, and resolveStyle
		// then returns null for unknown categories.
		this.defaultStyle = styleLookup.getIcon("default");
	}

	/**
	 * Finds and retrieves specified category icon entry.
	 */
	protected IconEntry resolveStyle(int weight, Viewport viewport, TreeMeta obj, ArgumentList args) {
		// The key is "cat." plus the weight, so weight 12 looks up "cat.12".
		IconEntry result = styleLookup.getIcon("cat." + weight);
		return result == null ? defaultStyle : result;
	}

	protected String adjustLabel(String superimposedLabel, String layerType, long xCoord, long yCoord) {
		return superimposedLabel;
	}

	/**
	 * Renders all visible objects of the row as icon references. Grouped objects are delegated to the part renderers of the nodes read from the broker.
	 */
	@Override
	public void render(int weight, Row list, StringBuffer buff, Viewport viewport, ArgumentList args) {
		int stopAt = list.size();

		// An empty row writes nothing at all, not even the image definition.
		if (stopAt == 0) {
			return;
		}

		// The style is chosen by weight only, so every object in the row shares one icon.
		IconEntry style = resolveStyle(weight, viewport, null, args);

		// The definition's id is the weight, and each use element below refers to it as "#" plus
		// the weight.
		if (viewport.isEnabled()) {
			buff.append("<defs><image id='");
			buff.append(weight);
			buff.append("' width='");
			buff.append(style.getWidth());
			buff.append("' height='");
			buff.append(style.getHeight());
			buff.append("' xlink:href='");
			// Backslashes in the icon path are written as forward slashes.
			buff.append(style.resolvePath(false).replace('\\', '/'));
			buff.append("'/></defs>");
		}

		// The layer type comes from the first Map in the arguments. Missing arguments, a missing
		// map or a missing entry all fall back to the primary type.
		Map vars = args == null ? null : (Map) args.findInstance(Map.class);
		String layerTypeId = vars != null ? (String) vars.get(Layer.TERTIARY_LAYER_TYPE) : null;
		if (layerTypeId == null) {
			layerTypeId = Layer.PRIMARY_LAYER_TYPE;
		}
		// Wrapping happens only when a tag writer exists and isTooltipAvoided returns true for
		// this weight and layer type. The result is computed once for the whole row.
		boolean useTooltip = styleSheet != null && isTooltipAvoided(weight, layerTypeId);

		for (int i = 0; i < stopAt; i++) {
			TreeMeta element = list.get(i);

			if (!element.isVisible()) {
				continue;
			}

			Transform xlink = element.getTransform();

			if (!viewport.intersects(xlink)) {
				continue;
			}
			// anything but a single point of kind 2 is treated as a group
			boolean isGroupTree = !(xlink != null && xlink.getOrdinal() == 2 && xlink.getMinX() == xlink.getMaxX() && xlink.getMinY() == xlink.getMaxY());

			// Locked groups are drawn by the part renderer of the tree fetched from the broker.
			// Without both a broker and a factory they write nothing, and a broker failure skips
			// only that object.
			if (isGroupTree && element.isLocked()) {
				if (dataSource != null && subRenderer != null) {
					try {
						Tree node = dataSource.getRef(element.getKey());
						subRenderer.getPartRenderer(node).render(node, weight, buff, viewport, args);
					}
					catch (BrokerException be) {
						be.printStackTrace();
					}
				}
			} else {
				// Single points and unlocked groups are drawn as one icon at the transform's start
				// point.
				double[] pos = viewport.transformPoint(element.getTransform().getMinX(), element.getTransform().getMinY());
				StringBuffer temp = new StringBuffer(64);
				temp.append("<use x='");
				// With a non-empty viewport the icon is centred on the point. For example, x 100
				// with a 20-wide icon gives x 90. An empty viewport uses the point itself.
				temp.append(viewport.isEmpty() ? Math.round(pos[0]) : Math.round((pos[0] - 0.5 * style.getWidth())));
				temp.append("' y='");
				temp.append(viewport.isEmpty() ? Math.round(pos[1]) : Math.round((pos[1] - 0.5 * style.getHeight())));
				temp.append("' xlink:href='#");
				temp.append(weight);
				temp.append("'/>");
				buff.append(useTooltip ? styleSheet.addIndexedAttribute(element.getKey(), 0, temp.toString()) : temp.toString());
			}
		}
	}

	/**
	 * Sets the broker and the renderer factory used for grouped objects.
	 */
	public void setRenderers(Broker dataSource, RendererFactory subRenderer) {
		// Both must be set for locked groups to be drawn.
		this.dataSource = dataSource;
		this.subRenderer = subRenderer;
	}

	/**
	 * Optional hook for output written before the icon of the highlighted object.
	 */
	protected void appendDecorations(IconEntry style, double[] pos, StringBuffer buff) {
	}

	/**
	 * Optional hook for append operations executed before writing the icon reference.
	 */
	protected void appendHeader(StringBuffer buff) {
	}

	/**
	 * Renders a single visible object as an icon reference, optionally wrapped with a tooltip.
	 */
	@Override
	public void render(TreeMeta data, StringBuffer buff, Viewport viewport, ArgumentList args) {
		if (!data.isVisible()) {
			return;
		}

		double x = data.getTransform().getMinX();
		double y = data.getTransform().getMinY();

		// Objects outside the viewport write nothing, and the decoration hook does not run for
		// them.
		if (!viewport.contains(x, y)) {
			return;
		}

		double[] pos = viewport.transformPoint(x, y);
		int weight = data.getWeight();
		IconEntry style = resolveStyle(weight, viewport, data, args);
		Map vars = args == null ? null : (Map) args.findInstance(Map.class);
		String layerTypeId = vars != null ? (String) vars.get(Layer.TERTIARY_LAYER_TYPE) : null;
		if (layerTypeId == null) {
			layerTypeId = Layer.PRIMARY_LAYER_TYPE;
		}
		boolean getTooltip = styleSheet == null || !isTooltipAvoided(weight, layerTypeId) ? false : true;
		String msg = null;
		if (vars != null) {
			String name = (String) vars.get(TextLayer.BINARY_LAYER_TYPE);
			// The decoration hook runs only for the object whose key equals the binary-layer
			// entry. It writes straight to buff, ahead of the image definition and the icon.
			if (name != null && name.equals(data.getKey())) {
				appendDecorations(style, pos, buff);
			}

			msg = (String) vars.get(TextLayer.MEDIA_LAYER_TYPE);
		}

		StringBuffer result = new StringBuffer();

		/**
		 * Define the corresponding image.
		 */
		if (viewport.isEnabled()) {
			result.append("<defs><image id='");
			result.append(data.getKey());
			result.append("' width='");
			result.append(style.getWidth());
			result.append("' height='");
			result.append(style.getHeight());
			result.append("' xlink:href='file://");
			result.append(style.resolvePath(false).replace('\\', '/'));
			result.append("' cam:nz='1'/></defs>");
		}

		appendHeader(result);
		result.append("<use x='");
		result.append(viewport.isEmpty() ? Math.round(pos[0]) : Math.round((pos[0] - 0.5 * style.getWidth())));
		result.append("' y='");
		result.append(viewport.isEmpty() ? Math.round(pos[1]) : Math.round((pos[1] - 0.5 * style.getHeight())));
		result.append("' xlink:href='#");
		result.append(data.getKey());
		// The popup flag is written only when wrapping is on and the message equals the key,
		// ignoring case.
		if (msg != null && getTooltip && msg.compareToIgnoreCase(data.getKey()) == 0) {
			result.append("' cam:poptt='1");
		}
		result.append("'/>");

		// adjustLabel receives the possibly wrapped markup, the key in its layer-type position,
		// and the same rounded position as the use element.
		buff.append(adjustLabel((getTooltip ? styleSheet.addIndexedAttribute(data.getKey(), 0, result.toString()) : result.toString()), data.getKey(), viewport.isEmpty() ? Math.round(pos[0]) : Math.round((pos[0]
				- 0.5 * style.getWidth())), viewport.isEmpty() ? Math.round(pos[1]) : Math.round((pos[1] - 0.5 * style.getHeight()))));
	}

}
