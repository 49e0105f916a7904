/*
 * Reads per-category polygon styles from a properties file once, at construction, into four maps
 * keyed by category id text. Rendering then hands a single Contour, or each member of a PathNode,
 * to renderPolygon. That method looks up the style by weight and writes one SVG polygon from the
 * outer boundary, wrapping it with a tooltip when a style sheet is present and isTooltipAvoided
 * returns true.
 */
package com.briravio.dispatch;

import com.briravio.portal.PortalContext;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.PathNode;
import com.briravio.portal.tree.geometry.Contour;
import com.briravio.portal.tree.geometry.Pose;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.render.PartRenderer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Implements a renderer for polygon objects that uses a configuration file.
 */

public class PolygonRenderer extends AbstractTooltipRenderer implements PartRenderer {

	/** Stroke colors by category id */
	private Map strokeColors;
	/** Stroke widths by category id */
	private Map strokeWidths;
	/** Fill colors by category id */
	private Map fillColors;
	/** Fill opacities by category id */
	private Map fillOpacities;
	/** Defines the kind of the tooltip if enabled */
	private TagWriter styleSheet;

	/**
	 * Assigns parameters into appropriate class data elements.
	 * 
	 * @param configDir
	 *          Defines the directory name where the configuration file resides.
	 */
	public PolygonRenderer(String configDir, TagWriter styleSheet, PortalContext settings, Configuration styleProvider) {
		super(settings, styleProvider);
		// The boolean result is ignored; a missing or unreadable file just leaves the maps empty,
		// so every polygon gets the defaults.
		loadConfig(configDir + "/" + "polygonconf.properties");
		this.styleSheet = styleSheet;
	}

	/**
	 * Draw the polygon passed as an argument.
	 */
	private void renderPolygon(Tree tree, int weight, StringBuffer buff, Viewport viewport, ArgumentList args, Contour poly) {
		// The weight is the category key, so weight 12 becomes "12" and matches the property
		// polygon.conf.category.12.
		String name = String.valueOf(weight);
		// A missing or empty entry falls back to these defaults: stroke pink, width 3, fill none,
		// opacity 1.0.
		String stroke = strokeColors != null && strokeColors.containsKey(name) ? (((String) strokeColors.get(name)).length() == 0 ? "pink" : ((String) strokeColors.get(name)))
				: "pink";
		String strokeWidth = strokeWidths != null && strokeWidths.containsKey(name) ? (((String) strokeWidths.get(name)).length() == 0 ? "3" : ((String) strokeWidths.get(name)))
				: "3";
		String fill = fillColors != null && fillColors.containsKey(name) ? (((String) fillColors.get(name)).length() == 0 ? "none" : ((String) fillColors.get(name))) : "none";
		String fillOpacity = fillOpacities != null && fillOpacities.containsKey(name) ? (((String) fillOpacities.get(name)).length() == 0 ? "1.0" : ((String) fillOpacities
				.get(name))) : "1.0";

		// The layer type comes from a Map inside args, under the tertiary key, and defaults to the
		// primary type; isTooltipAvoided picks the AR skip list only for the secondary type.
		Map vars = args == null ? null : (Map) args.findInstance(Map.class);
		String layerTypeId = vars != null ? (String) vars.get(Layer.TERTIARY_LAYER_TYPE) : null;
		if (layerTypeId == null) {
			layerTypeId = Layer.PRIMARY_LAYER_TYPE;
		}

		boolean getTooltip = styleSheet == null || !isTooltipAvoided(weight, layerTypeId) ? false : true;

		StringBuffer temp = new StringBuffer();
		temp.append("<polygon fill='" + fill + "' fill-opacity='" + fillOpacity + "' stroke='" + stroke + "' stroke-width='" + strokeWidth + "' points='");

		long lastX = 0;
		long lastY = 0;

		Pose ringPoints = poly.getOuterBoundary();
		// Only the outer boundary is written; no other ring of the contour reaches the output.
		for (int i = 0; i < ringPoints.size(); i++) {
			double[] pnt = viewport.transformPoint(ringPoints.getX(i), ringPoints.getY(i));
			if (i == 0) {
				lastX = Math.round(pnt[0]);
				lastY = Math.round(pnt[1]);
				temp.append(lastX + "," + lastY);
			} else {
				long currX = Math.round(pnt[0]);
				long currY = Math.round(pnt[1]);
				// Points that round to the same pixel as the last written point are dropped; for
				// example (10.2,5.4) and (9.8,5.1) both round to (10,5), so the second is skipped.
				if (currX != lastX || currY != lastY) {
					temp.append(" " + currX + "," + currY);
					lastX = currX;
					lastY = currY;
				}
			}
		}

		temp.append("'/>");
		// The tooltip text is the tree title from getLabel, always at index 0.
		buff.append(getTooltip ? styleSheet.addIndexedAttribute(getLabel(tree), 0, temp.toString()) : temp.toString());
	}

	/**
	 * Retrieves user defined configuration file. It searches for settings in the file and stores them into the appropriate member.
	 */
	private boolean loadConfig(String fname) {
		boolean success = false;

		// The maps are created before the file is opened, so they are never null after
		// construction, even when loading fails.
		strokeColors = new HashMap();
		strokeWidths = new HashMap();
		fillColors = new HashMap();
		fillOpacities = new HashMap();

		Properties props = new Properties();
		FileInputStream fis;
		try {
			fis = new FileInputStream(fname);
			props.load(fis);
		} catch (FileNotFoundException fnfe) {
			// Returns false with no stream opened and the maps left empty.
			return success;
		} catch (IOException ioe) {
			return success;
		}

		Enumeration enume = props.propertyNames();
		while (enume.hasMoreElements()) {
			String name = enume.nextElement().toString();
			// Expected form is polygon.conf.category.<id>=stroke,width,fill,opacity, assigned by
			// position. StringTokenizer collapses repeated commas, so "red,,blue" stores blue as
			// the width. Fewer tokens leave the later maps without an entry for that id.
			if (name.startsWith("polygon.conf.category.")) {
				String catId = name.substring("polygon.conf.category.".length());
				String value = props.getProperty(name);
				StringTokenizer tokens = new StringTokenizer(value, ",");
				if (tokens.hasMoreTokens()) {
					strokeColors.put(catId, tokens.nextToken());
				}
				if (tokens.hasMoreTokens()) {
					strokeWidths.put(catId, tokens.nextToken());
				}
				if (tokens.hasMoreTokens()) {
					fillColors.put(catId, tokens.nextToken());
				}
				if (tokens.hasMoreTokens()) {
					fillOpacities.put(catId, tokens.nextToken());
				}
			}
		}

		try {
			// Success is reported only after the stream closes without error.
			fis.close();
			success = true;
		} catch (IOException ioe) {
			return success;
		}
		return success;
	}

	/**
	 * Renders a polygon, or each polygon of a multi-polygon, as an SVG <b>polygon</b> element.
	 */
	@Override
	public void render(Tree parent, int weight, StringBuffer buff, Viewport viewport, ArgumentList args) {
		// Any other geometry type writes nothing.
		Orderable item = parent.getChildren();
		if (item instanceof Contour) {
			Contour polygon = (Contour) item;
			renderPolygon(parent, weight, buff, viewport, args, polygon);
		} else if (item instanceof PathNode) {
			PathNode multiPolygon = (PathNode) item;
			// Every member polygon uses the same weight, style and tooltip label.
			for (int i = 0; i < multiPolygon.getMemberCount(); i++) {
				Contour polygon = multiPolygon.getPolygon(i);
				renderPolygon(parent, weight, buff, viewport, args, polygon);
			}
		}
	}

}
