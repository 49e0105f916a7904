/*
 * Answers a request for a POI by id with its title, its coordinates and, optionally, the distance
 * from the user's last GPS position. process looks the id up in the broker and strips tags from
 * the title. It takes coordinates from the node's geometry: a single point, an indexed member of a
 * shape, or coordinates sent by the interface. It then calls appendDistance, which uses
 * formatDistance. The reply is one line holding name, x and y, each preceded by the ¤ character,
 * and the work runs between beginTask and endTask on the shared scheduler.
 */
package com.briravio.application;

import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.geometry.polygon.PolygonDistance;
import com.briravio.portal.distance.DistanceCalculator;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.ShapeNode;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.PositionList;
import com.briravio.portal.userlocator.gps.GpsSource;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Servlet qui extrait le nom d'un POI (une accroche) dont l'id est passé en
 * argument.
 */
public class PoiDistanceServlet extends BaseRequestHandler {
	/**
	 * While showDistance is false no distance is appended; maxDistance is an exclusive upper bound
	 * on the distances shown.
	 */
	protected boolean showDistance = false;
	protected float maxDistance = Float.MAX_VALUE;
	/**
	 * Created on first use and reused; its fraction digits are set again on every call.
	 */
	private NumberFormat numberParseFormat;
	
	protected final String formatDistance(float distance) {
		String result;
		// Zero or negative distances format as an empty string.
		if (distance <= 0) {
			result = "";
		} else {
			if (numberParseFormat == null) {
				numberParseFormat = new DecimalFormat();
			}
			String unit;
			// Above 1000 the value is given in kilometres with at most one decimal, e.g. 2345
			// gives 2.3 km, while 850 gives 850 m; exactly 1000 stays in metres.
			if (distance > 1000) {
				distance /= 1000;
				numberParseFormat.setMaximumFractionDigits(1);
				unit = " km";
			} else {
				numberParseFormat.setMaximumFractionDigits(0);
				unit = " m";
			}
			result = numberParseFormat.format(distance) + unit;
		}
		
		return result;
	}
	
	protected String extractText(Tree node, PortalContext pc) {
		String title = node.getTitle();
		// Non-breaking space entities become plain spaces before stripTags runs on the result.
		return title.replace("&nbsp;", " ");
	}
	
	protected String stripTags(String title) {
		// Removes everything from < up to the next >, e.g. <b>Mill</b> gives Mill; a lone < with
		// no closing > is kept.
		return title.replaceAll("<[^>]*>", "");
	}
	
	protected String appendDistance(String name, boolean pointDisponible, float x, float y, PortalContext pc) {
		// A distance is added only when it is enabled, when process found coordinates and when the
		// portal has a geo transformer.
		if (showDistance && pointDisponible && pc.getGeoTransformer() != null) {
			GpsSource hUserLocator = (GpsSource) pc.getUserLocatorContext();
			boolean locationOK = hUserLocator != null && hUserLocator.hasFix();
			if (locationOK) {
				PositionList gpsCoordinates = hUserLocator.getLastPositions(1);
				
				if (gpsCoordinates.size() > 0) {
					IPosition gpsPosition = gpsCoordinates.first();
					PolygonDistance interpolator = new PolygonDistance(new DistanceCalculator(pc.getGeoTransformer()));
					interpolator.configure(gpsPosition.getCenterX(), gpsPosition.getCenterY(), Float.MAX_VALUE);
					float d = interpolator.measure(x, y);
					// -1 means no measurable distance; a kept distance turns Mill into Mill (850
					// m).
					if (d != -1f && d < maxDistance) {
						name += " (" + formatDistance(d) + ")";
					}
				}
			}
		}
		
		return name;
	}

	@Override
	protected void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws IOException {
		UrlHistoryUtils.setHistory(getServletContext(), UrlHistoryUtils.getHistory(getServletContext()));
		
		String id;
		
		Tree scalarInfo = null;
		int partIndex;
		float x = 0f;
		float y = 0f;
		String coords;
		boolean pointDisponible = true;
		
		javax.servlet.ServletContext hContext = getServletContext();
		TaskScheduler hScheduler = (TaskScheduler) hContext.getAttribute(ContextKeys.SCHEDULER);
		Broker hObjectBuilder = (Broker) hContext.getAttribute(ContextKeys.BROKER);
		PortalContext pc = (PortalContext) hContext.getAttribute(ContextKeys.PORTAL_CONTEXT);
		PrintWriter out = response.getWriter();
		String name = "...";
		
		try {
			// endTask runs in the finally block, so this beginTask is matched even if lookup or
			// writing throws.
			hScheduler.beginTask();
			
			id = request.getParameter("id");
			coords = request.getParameter("nb");
			
			// nb selects a member of a shape; a missing, empty or non-numeric value becomes -1.
			if (coords != null) {
				try {
					if (coords.length() != 0) {
						partIndex = Integer.parseInt(coords);
					} else {
						partIndex = -1;
					}
				} catch (NumberFormatException e) {
					partIndex = -1;
				}
			} else {
				partIndex = -1;
			}
			
			coords = request.getParameter("interfaceCoords");
			
			// A missing id or a broker failure leaves scalarInfo null, and the reply then carries
			// ... with coordinates 0.0 and 0.0.
			if (id != null) {
				try {
					scalarInfo = hObjectBuilder.getRef(id);
				} catch (BrokerException e) {
					scalarInfo = null;
				}
			}
			
			if (scalarInfo != null) {
				name = stripTags(extractText(scalarInfo, pc));
				
				// if it has a geometry then get the point coordinates
				
				if (scalarInfo.isEmpty()) {
					Orderable geom = scalarInfo.getChildren();
					// ordinal 6: shape made of points, ordinal 0: single point
					if (geom.getOrdinal() == 6) {
						ShapeNode part = (ShapeNode) geom;
						// An index outside 0 to memberCount-1, including -1 from a bad nb, marks
						// the point unavailable, so no distance is appended.
						if (partIndex >= 0 && partIndex < part.getMemberCount()) {
							Vertex point = part.getPoint(partIndex);
							x = point.getX();
							y = point.getY();
						} else {
							pointDisponible = false;
						}
					} else if (geom.getOrdinal() == 0) {
						Vertex point = (Vertex) geom;
						x = point.getX();
						y = point.getY();
					}
					// a placemark reference on the map takes the coordinates
					// given by the interface
					else if ((geom.getOrdinal() == 1 || geom.getOrdinal() == 7) && coords != null && coords.length() != 0) {
						// interfaceCoords is read as x::y, e.g. 12.5::40 gives x 12.5 and y 40.
						String[] tokens = coords.split("::");
						x = Float.parseFloat(tokens[0]);
						y = Float.parseFloat(tokens[1]);
					} else {
						pointDisponible = false;
					}
				} else {
					pointDisponible = false;
				}
				
				name = appendDistance(name, pointDisponible, x, y, pc);
			}
			
			// Produces for example ¤Mill (850 m)¤12.5¤40.0.
			out.println(new StringBuffer(2048)
					.append("\u00a4")
					.append(name)
					.append("\u00a4")
					.append(x)
					.append("\u00a4")
					.append(y)
					.toString());
			out.close();
		} finally {
			hScheduler.endTask();
		}
	}
	
}
