/*
 * Turns the values that NodeFormatter reads at 80 with indices 1 to 7 into a route's duration,
 * distance, elevation, description, name, visibility and label. It also converts the node's first
 * geometry point through the portal's geo transformer. It builds JavaScript snippets for selecting
 * and downloading the route. Numeric fields go through Integer parsing, so text that is not an
 * integer throws NumberFormatException.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.page2.LanguageManager;
import com.briravio.m.pages.PageFilter;
import com.briravio.portal.PortalContext;
import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.history.History;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.NodeFormatter;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Frame;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Vertex;

public abstract class RouteContent extends PoiListBuilder {

	/** Route filter. */
	public static final PageFilter routeFilter = new RoadTypeFilter();

	/**
	 * Minutes are not zero-padded, so 135 gives "2h15", 65 gives "1h5" and 120 gives "2h".
	 */
	private String formatHours(int totalMinutes) {
		int hours = totalMinutes / 60;
		int minutes = totalMinutes - hours * 60;
		String result = Integer.toString(hours) + "h";
		if (minutes > 0) {
			result = result + Integer.toString(minutes);
		}
		return result;
	}

	/**
	 * routeId is placed as is inside the quoted selectRoute URL of the generated function.
	 */
	protected String buildRouteSelectScript(String routeId) {
		return new StringBuffer().append("function camOut_startRoute() {")
				.append("jsGo.go('selectRoute?id=" + routeId + "')").append("}")
				.toString();
	}

	private int getDurationMinutes(Tree node, Structure structure) {
		String duration = NodeFormatter.formatValueAt(node, structure, 80, 1);
		// A missing value counts as 0 minutes, which getDuration reports as null.
		if (duration == null) {
			return 0;
		} else {
			return Integer.parseInt(duration);
		}
	}

	protected String getDuration(Tree node, Structure structure) {
		int minutes = getDurationMinutes(node, structure);
		String duration = null;
		// Zero minutes gives null rather than "0h", so callers can hide the field.
		if (minutes != 0) {
			duration = formatHours(minutes);
		}
		return duration;
	}

	/**
	 * Meters are not padded, so "12345" gives "12km345", "12050" gives "12km50" and "5000" gives
	 * "5km".
	 */
	protected String formatDistance(String meters) {
		int distanceInt = Integer.valueOf(meters);
		int kmInt = distanceInt / 1000;
		int meterInt = distanceInt - kmInt * 1000;
		String distance = Integer.toString(kmInt) + "km";
		if (meterInt > 0) {
			distance = distance + Integer.toString(meterInt);
		}
		return distance;
	}

	protected String getDistance(Tree node, Structure structure) {
		String distance = NodeFormatter.formatValueAt(node, structure, 80, 2);
		// The null check comes first because parsing null would throw, and a value of "0" is
		// treated like a missing one.
		if (distance == null || Integer.parseInt(distance) == 0) {
			distance = null;
		} else {
			distance = this.formatDistance(distance);
		}

		return distance;

	}

	protected String getElevation(Tree node, Structure structure) {
		String elevation = NodeFormatter.formatValueAt(node, structure, 80, 3);
		if (elevation == null || Integer.parseInt(elevation) == 0) {
			elevation = null;
		} else {
			// Adds the unit only to a non-zero value, so "850" becomes "850 m".
			elevation = elevation + " m";
		}
		return elevation;
	}

	protected String getDescription(Tree node, Structure structure) {
		String description = NodeFormatter.formatValueAt(node, structure, 80, 4);
		// An empty value becomes null, so callers only need a null check.
		if (description == null || description.length() == 0) {
			return null;
		}
		return description;
	}

	protected String getName(Tree node, ArgumentList arguments) {
		return NodeFormatter.formatValueAt(node, (Structure) arguments
				.findInstance(Structure.class), 80, 5);
	}

	protected String getRouteLabel(Tree node, Structure structure) {
		String label = NodeFormatter.formatValueAt(node, structure, 80, 7);
		if (label == null || label.length() == 0) {
			// Falls back to the translated text for "route.yaller" when the node has no label.
			return LanguageManager.translateKey("route.yaller");
		} else {
			return label;
		}

	}

	protected boolean isVisible(Tree node, Structure structure) {
		String visible = NodeFormatter.formatValueAt(node, structure, 80, 6);
		// A missing value means hidden; otherwise only "true", ignoring case, makes the route
		// visible.
		if (visible == null || visible.length() == 0) {
			return false;
		}
		return Boolean.parseBoolean(visible);
	}

	/**
	 * Gives null when there is no transformer, when the children are neither a Vertex nor a
	 * Frame, or when the Frame is empty.
	 */
	protected double[] getCoordinates(Tree node, ArgumentList arguments) {
		IGeoTransformer transformer = ((PortalContext) arguments
				.findInstance(PortalContext.class)).getGeoTransformer();
		if (transformer == null) {
			return null;
		}
		double[] coordinates = null;
		// A Vertex is transformed directly, while a Frame contributes only its first point at
		// index 0.
		Orderable content = node.getChildren();
		if (content != null && content instanceof Vertex) {
			Vertex point = (Vertex) content;
			coordinates = transformer.transform(point.getX(),
					point.getY(),
					point.getZ());
		} else if (content != null && content instanceof Frame) {
			Frame frame = (Frame) content;
			if (frame.size() != 0) {
				coordinates = transformer.transform(frame.getX(0),
						frame.getY(0),
						frame.getZ(0));
			}
		}
		return coordinates;
	}

	/**
	 * Defines five global functions that pass routeId to routesDownloadManager or reload the page.
	 * The TS value in refreshPage is the time when this script is built, not when refreshPage
	 * runs, and History.PARAM_H_NO is appended to the reload URL.
	 */
	protected String buildDownloadScript(String routeId, String downloadParameter) {

		return new StringBuffer()
				.append(
						"function getDownloadProgressInPercentRouteContent() {")
				.append(
						"return routesDownloadManager.getDownloadProgressPercent('"
								+ routeId + "');").append("}")

				.append("function getDownloadProgressInMoRouteContent() {")
				.append(
						"return routesDownloadManager.getDownloadProgressMega('"
								+ routeId + "');").append("}")

				.append("function startDownloadRouteContent() {").append(
						"routesDownloadManager.startDownload('" + routeId + "', '"
								+ downloadParameter + "');").append("}")

				.append("function isRouteDownloaded() {")
				.append(
						"return routesDownloadManager.isRouteDownloaded('"
								+ routeId + "');").append("}")
				
				.append("function refreshPage() {")
				.append("javascript:jsGo.go('getInfoFoi?id=" + routeId + "&TS="
						+ System.currentTimeMillis() + "&" + History.PARAM_H_NO
						+ "')").append("}")

				.toString();
	}
}
