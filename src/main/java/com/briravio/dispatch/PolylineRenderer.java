package com.briravio.dispatch;

import com.briravio.portal.PortalContext;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Frame;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Spanned;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.render.PartRenderer;

import java.util.Map;

/**
 * Renders line objects as SVG polylines.
 */

public class PolylineRenderer extends AbstractTooltipRenderer implements PartRenderer {
	/** Defines the kind of the tooltip if enabled */
	protected TagWriter styles;
	
	/**
	 * Assigns parameters into appropriate class data elements.
	 * 
	 * @param configDir
	 *          not used by this renderer.
	 */
	public PolylineRenderer(String configDir, TagWriter styles, PortalContext settings, Configuration styleProvider) {
		// configDir is ignored by this renderer.
		super(settings, styleProvider);		
		this.styles = styles;
	}
	
	/**
	 * Renders an appropriate line segment.
	 */
	@Override
	public void render(Tree tree, int weight, StringBuffer buff, Viewport viewport, ArgumentList args) {
		// A Frame is drawn as one line, and a Spanned as one line per segment with its index. Any
		// other kind of children writes nothing.
		Orderable spatialData = tree.getChildren();
		if (spatialData instanceof Frame)
			renderLine(tree, weight, buff, viewport, args, (Frame) spatialData);
		else if (spatialData instanceof Spanned) {
			Spanned segs = (Spanned) spatialData;

			for (int i = 0; i < segs.getMemberCount(); i++) {
				Frame poly = segs.getLineString(i);
				renderPolyline(tree, weight, buff, viewport, args, poly, i, segs.getMemberCount());
			}
		}
	}

	/**
	 * Optional hook for rendering additional effects before the polyline.
	 */
	protected void renderLineExtras(Tree tree, StringBuffer buff, Viewport viewport, ArgumentList args, Frame poly) {
	}

	/**
	 * Draws a single line.
	 */
	protected void renderLine(Tree tree, int weight, StringBuffer buff, Viewport viewport, ArgumentList args, Frame poly) {
		renderPolyline(tree, weight, buff, viewport, args, poly, 0, 1);
	}

	/**
	 * Draw the polyline passed as an argument.
	 */
	protected void renderPolyline(Tree tree, int weight, StringBuffer buff, Viewport viewport, ArgumentList args, Frame poly, int recNo, int recCount) {
		// The depth, as a string, is the third lookup level for style keys.
		String name = String.valueOf(tree.getDepth());
		// A single record passes -1, so the per-record style keys are skipped.
		String stroke = resolveStroke(recCount == 1 ? -1 : recNo, tree, name, viewport);
		String strokeWidth = resolveStrokeWidth(recCount == 1 ? -1 : recNo, tree, name, viewport);
		String strokeOpacity = resolveStrokeOpacity(recCount == 1 ? -1 : recNo, tree, name, viewport);

		Map vars = args == null ? null : (Map) args.findInstance(Map.class);
		String layerTypeId = vars != null ? (String) vars.get(Layer.TERTIARY_LAYER_TYPE) : null;
		if (layerTypeId == null) {
			layerTypeId = Layer.PRIMARY_LAYER_TYPE;
		}
		// Wrapping is on only when a tag writer exists and isTooltipAvoided returns true.
		boolean getTooltip = styles == null || !isTooltipAvoided(weight, layerTypeId) ? false : true;

		// The group opened here is always closed at the end, even when no points are written, so
		// the output stays balanced.
		buff.append(getTooltip ? styles.addAttribute(tree.getTitle(), "<g>") : "<g>");
		renderLineExtras(tree, buff, viewport, args, poly);
		long lastX = 0;
		long lastY = 0;
		int pos = 0;
		// points are clamped to a third of the grid size beyond each border
		final long maxX = viewport.getGridX() == 0 ? Long.MAX_VALUE : (viewport.getGridX() * 4) / 3;
		final long minX = viewport.getGridX() == 0 ? Long.MIN_VALUE : -((viewport.getGridX() / 3));
		// A zero horizontal grid size lifts all four bounds, including the vertical ones. For
		// example, a grid size of 300 limits coordinates to -100 through 400.
		final long maxY = viewport.getGridX() == 0 ? Long.MAX_VALUE : (viewport.getGridY() * 4) / 3;
		final long minY = viewport.getGridX() == 0 ? Long.MIN_VALUE : -((viewport.getGridY() / 3));

		for (int i = 0; i < poly.size(); i++) {
			double[] pnt = viewport.transformPoint(poly.getX(i), poly.getY(i));
			long currX = Math.round(pnt[0]);
			if (currX > maxX)
				currX = maxX;
			else if (currX < minX)
				currX = minX;

			long currY = Math.round(pnt[1]);
			if (currY > maxY)
				currY = maxY;
			else if (currY < minY)
				currY = minY;

			// The first point opens the polyline element. Later points are written only when their
			// rounded position differs from the previous one, so repeated pixels are dropped.
			if (pos == 0) {
				buff.append("<polyline fill='none' stroke='");
				buff.append(stroke);
				buff.append("' stroke-width='");
				buff.append(strokeWidth);
				buff.append("' stroke-opacity='");
				buff.append(strokeOpacity);
				buff.append("' points='");
				buff.append(currX);
				buff.append(",");
				buff.append(currY);
				pos++;
				lastX = currX;
				lastY = currY;
			} else if (currX != lastX || currY != lastY) {
				buff.append(" ");
				buff.append(currX);
				buff.append(",");
				buff.append(currY);
				pos++;
				lastX = currX;
				lastY = currY;
			}
		}

		// An empty frame writes only the group, without a polyline element.
		if (pos != 0) {
			buff.append("'/>");
		}

		appendAfterLine(tree, buff, viewport, args, poly);
		buff.append(getTooltip ? styles.decorate("</g>") : "</g>");
	}

	/**
	 * Optional hook for rendering additional effects after the polyline.
	 */
	protected void appendAfterLine(Tree tree, StringBuffer buff, Viewport viewport, ArgumentList args, Frame poly) {
	}

	/**
	 * Returns the stroke color of the polyline, looked up by record, title, depth name and default in this order.
	 */
	protected String resolveStroke(int io_recordNo, Tree tree, String name, Viewport viewport) {
		// For title "A" and record 2, the lookup tries "stroke.A.2", "stroke.A", "stroke." plus
		// the depth, and "stroke.default", then falls back to "#b60000".
		String result = null;
		if (io_recordNo != -1) {
			result = styleProvider.getProperty("stroke." + tree.getTitle() + "." + io_recordNo);
			if (result != null)
				return result;
		}

		result = styleProvider.getProperty("stroke." + tree.getTitle());
		if (result != null)
			return result;

		result = styleProvider.getProperty("stroke." + name);
		if (result != null)
			return result;

		result = styleProvider.getProperty("stroke.default");
		if (result != null)
			return result;

		return "#b60000";
	}

	/**
	 * Returns the stroke width of the polyline, looked up by record, title, depth name and default in this order.
	 */
	protected String resolveStrokeWidth(int io_recordNo, Tree tree, String name, Viewport viewport) {
		// Uses the same lookup order as resolveStroke, with "strokeWidth." keys and a fallback of
		// "4".
		String result = null;
		if (io_recordNo != -1) {
			result = styleProvider.getProperty("strokeWidth." + tree.getTitle() + "." + io_recordNo);
			if (result != null)
				return result;
		}

		result = styleProvider.getProperty("strokeWidth." + tree.getTitle());
		if (result != null)
			return result;

		result = styleProvider.getProperty("strokeWidth." + name);
		if (result != null)
			return result;

		result = styleProvider.getProperty("strokeWidth.default");
		if (result != null)
			return result;

		return "4";
	}

	/**
	 * Returns the stroke opacity of the polyline, looked up by record, title, depth name and default in this order.
	 */
	protected String resolveStrokeOpacity(int io_recordNo, Tree tree, String name, Viewport viewport) {
		// Uses the same lookup order as resolveStroke, with "strokeOpacity." keys and a fallback
		// of "1".
		String result = null;
		if (io_recordNo != -1) {
			result = styleProvider.getProperty("strokeOpacity." + tree.getTitle() + "." + io_recordNo);
			if (result != null)
				return result;
		}

		result = styleProvider.getProperty("strokeOpacity." + tree.getTitle());
		if (result != null)
			return result;

		result = styleProvider.getProperty("strokeOpacity." + name);
		if (result != null)
			return result;

		result = styleProvider.getProperty("strokeOpacity.default");
		if (result != null)
			return result;

		return "1";
	}
}
