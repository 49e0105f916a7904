/*
 * Turns a configured query point and limit into a distance cost for a tree entry, chosen by the
 * shape its catalog reference holds. configure must run before evaluateCost or measure: it stores
 * the point and limit here and passes them to the wrapped DistanceFunction, which does each point
 * measurement. evaluateCost tries cheap tests on the entry's Transform first, then vertex, polygon
 * or box-centre distances, and turns any result above the limit into -1.
 */
package com.briravio.portal.geometry.polygon;

import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.geometry.Bounds;
import com.briravio.portal.tree.geometry.Frame;
import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.Pose;
import com.briravio.portal.tree.geometry.Contour;
import com.briravio.portal.tree.geometry.ShapeNode;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.geometry.BoundedDistance;
import com.briravio.portal.geometry.DistanceFunction;

public class PolygonDistance implements MeasurableDistance, DistanceFunction {

	protected float pointX;
	protected float pointY;

	protected float maxDistance;

	protected float maxDistanceSquared;

	protected DistanceFunction distanceFunction;

	public PolygonDistance() {
		this.distanceFunction = new BoundedDistance();
	}

	public PolygonDistance(DistanceFunction distanceFunction) {
		this.distanceFunction = distanceFunction;
	}

	/**
	 * Returns the bounds-centre distance when it is in range; otherwise it looks for a part whose
	 * polygon contains the point and returns its nearest vertex distance. When no part qualifies it
	 * returns the centre's result: 0 at the centre, -1 out of range.
	 */
	private double distanceToGeometry(Contour geometry) {

		double distance = distanceToRectCenter(geometry.getTransform());

		if (distance > 0.0) {
			return distance;
		}

		for (int faceIndex = 0; faceIndex < geometry.getInteriorCount(); faceIndex++) {

			Pose face = geometry.getInteriorBoundary(faceIndex);

			// The cheap box test runs first, so the crossing count only runs for boundaries whose
			// box holds the point.
			if (isPointInRect(face.getTransform())) {

				double distanceToPoly = distanceToPolygon(face);

				// distanceToPolygon returns 0 only when the point is inside; otherwise it has
				// already given a vertex distance, which this loop discards.
				if (distanceToPoly == 0) {
					return distanceToVertices(face);
				}
			}
		}
		return distance;
	}

	private double distanceToRectCenter(Transform rect) {

		float x = rect.getMinX() + ((rect.getMaxX() - rect.getMinX()) / 2);
		float y = rect.getMinY() + ((rect.getMaxY() - rect.getMinY()) / 2);

		return this.distanceFunction.measure(x, y);
	}

	private double distanceToVertices(Bounds poly) {

		// Returns Double.MAX_VALUE for an empty polygon; a vertex out of range gives -1, which
		// is skipped.
		double minDistance = Double.MAX_VALUE;

		for (int i = 0; i < poly.size(); i++) {

			double distance = distanceFunction.measure(poly.getX(i), poly.getY(i));

			if ((distance >= 0) && (distance < minDistance)) {
				minDistance = distance;
			}
		}

		return minDistance;
	}

	/**
	 * Ray-casting test on integer-truncated coordinates: counts crossings of a ray from the query
	 * point toward +x, returning 0 for an odd count and otherwise the nearest in-range vertex
	 * distance.
	 */
	private double distanceToPolygon(Pose poly) {

		int vCount = poly.size();

		int Intersect = 0, pLeft, pRight, pPivot = 0;
		int polyV1IsOnTestLine = 0;
		int vLength, vCrossProduct;

		int testX = (int) pointX;
		int testY = (int) pointY;

		// skip the leading vertices that lie on the test line
		for (pPivot = 0; (pPivot < vCount) && (testY == ((int) poly.getY(pPivot))); pPivot++)
			;
		// When every vertex lies on the test line, start at 0 anyway so the walk still covers each
		// edge.
		if (pPivot == vCount) {
			pPivot = 0;
		}

		// Wraps modulo vCount, so the last edge closes back to the start.
		for (int segment = 0; segment < vCount; segment++) {
			// check for an intersect with segment [PIVOT..(PIVOT+1)%vCount]

			int nextPivot = (pPivot + 1) % vCount;

			vLength = (int) (poly.getX(nextPivot) - poly.getX(pPivot));
			vCrossProduct = (int) (poly.getY(nextPivot) - poly.getY(pPivot));

			// horizontal edges are skipped
			if (vCrossProduct != 0) {
				pLeft = testX - (int) poly.getX(pPivot);
				pRight = testY - (int) poly.getY(pPivot);

				if (((int) poly.getY(nextPivot) == testY)
						&& ((int) poly.getX(nextPivot) >= testX)) {
					// next vertex lies on the test ray: remember where this edge came from
					polyV1IsOnTestLine = (int) poly.getY(pPivot);
				}

				// vertex on the test ray: correct the tally for the edges meeting there
				if ((((int) poly.getY(pPivot) == testY)
						&& ((int) poly.getX(pPivot) >= testX) && ((polyV1IsOnTestLine > testY && (int) poly
						.getY(nextPivot) <= testY) || (polyV1IsOnTestLine <= testY && (int) poly
						.getY(nextPivot) > testY)))) {
					Intersect -= 1;
				}

				// t is how far along the edge its y reaches testY: an edge from (0,0) to (4,8)
				// with testY 2 gives t = 0.25, crossing at x offset 1.
				float t = (pRight / (float) vCrossProduct);

				if ((t <= 1.0) && (t >= 0.0)) {

					// Counts the crossing only when it lies at or to the right of the point, that
					// is at an x offset of at least pLeft.
					if ((t * vLength) >= pLeft) {
						Intersect++;
					}
				}
			}
			// jump to next vertex as our pivot
			pPivot = nextPivot;
		}
		// an odd tally means the point is inside the polygon
		if ((Intersect % 2) != 0) {
			return 0;
		}

		return distanceToVertices(poly);
	}

	private boolean isPointInRect(Transform bounds) {

		return (bounds.getMinX() <= pointX) && (pointX <= bounds.getMaxX())
				&& (bounds.getMinY() <= pointY) && (pointY <= bounds.getMaxY());
	}

	// true when the rectangle is known to lie beyond maxDistance of the point
	private boolean isOutsideCircle(Transform rect) {

		boolean notOverlapsCircle = true;

		// corner tests
		if (!((pointX <= rect.getMinX()) && (pointY <= rect.getMinY())
				&& (distanceFunction.measure(rect.getMinX(), rect.getMinY()) > maxDistance))
				&& !((pointX <= rect.getMinX()) && (pointY >= rect.getMaxY())
						&& (distanceFunction.measure(rect.getMinX(), rect.getMaxY()) > maxDistance))
				&& !((pointX >= rect.getMaxX()) && (pointY >= rect.getMaxY())
						&& (distanceFunction.measure(rect.getMaxX(), rect.getMaxY()) > maxDistance))
				&& !((pointX >= rect.getMaxX()) && (pointY <= rect.getMinY())
						&& (distanceFunction.measure(rect.getMaxX(), rect.getMinY()) > maxDistance))) {

			// No corner rules the box out, so check by region. With the point in the box's x span
			// only the vertical gap counts, and in its y span only the horizontal gap; a point
			// diagonal to an in-range corner counts as overlapping.
			if (((rect.getMinX() <= pointX) && (pointX <= rect.getMaxX()))) {

				// Point (5,0), box x 0..10 and y 3..8, maxDistance 2: the gap of 3 exceeds 2, so
				// the box stays outside.
				if (!((pointY <= rect.getMinY()) && ((rect.getMinY() - pointY) > maxDistance))
						&& !((pointY >= rect.getMaxY()) && ((pointY - rect.getMaxY()) > maxDistance))) {

					notOverlapsCircle = false;
				}
			} else if ((rect.getMinY() <= pointY) && (pointY <= rect.getMaxY())) {

				if (!((pointX <= rect.getMinX()) && ((rect.getMinX() - pointX) > maxDistance))
						&& !((pointX >= rect.getMaxX()) && ((pointX - rect.getMaxX()) > maxDistance))) {

					notOverlapsCircle = false;
				}
			} else {

				notOverlapsCircle = false;
			}
		}

		return notOverlapsCircle;
	}

	@Override
	public float measure(float px, float py) {
		return this.distanceFunction.measure(px, py);
	}

	public float evaluateCost(TreeMeta tm, Catalog registry) {

		double distance = -1.0f;

		try {

			// Hidden entries and ones without a Transform never get a cost.
			if (!tm.isVisible() || (tm.getTransform() == null)) {
				return -1.0f;
			}

			Transform rect = tm.getTransform();

			if ((rect.getMinX() == rect.getMaxX()) && (rect.getMinY() == rect.getMaxY())) {
				distance = distanceFunction.measure(rect.getMinX(), rect.getMinY());
			} else if ((rect.getMinX() == 0.0f) && (rect.getMaxX() == 1.0f)
					&& (rect.getMinY() == 0.0f) && (rect.getMaxY() == 1.0f)) {
				// A box spanning exactly 0 to 1 on both axes is given cost 0 without measuring.
				distance = 0.0f;
			} else if (isOutsideCircle(rect)) {
				// One past the limit, so the final check turns it into -1.
				distance = (maxDistance + 1.0f);
			} else {

				// The remaining cases need the shape itself, looked up in the catalog by the
				// entry's key; its ordinal picks the branch.
				Orderable node = registry.getRef(tm.getKey()).getChildren();

				if (node.getOrdinal() == 6) {

					ShapeNode poly = (ShapeNode) node;
					int pointCount = poly.getMemberCount();
					distance = -1;
					// Keeps the smallest positive distance, but the first point's result is taken
					// as is: a first 0 stays, and a first -1 is replaced by any later positive
					// value.
					for (int i = 0; i < pointCount; i++) {

						Vertex point = poly.getPoint(i);

						if (i == 0) {
							distance = measure(point.getX(), point.getY());
						} else {

							double compareDistance = measure(point.getX(),
									point.getY());

							if ((compareDistance > 0)
									&& ((distance < 0) || (compareDistance < distance))) {
								distance = compareDistance;
							}
						}
					}

				} else if ((node.getOrdinal() == 7) || (node.getOrdinal() == 8)) {

					return -1.0f;

				} else if (node.getOrdinal() == 1) {

					Frame line = (Frame) node;

					distance = -1;

					// Same smallest-positive rule as above, over the Frame's coordinates.
					for (int i = 0; i < line.size(); i++) {

						if (i == 0) {
							distance = distanceFunction.measure(line.getX(0),
									line.getY(0));
						} else {

							double compareDistance = distanceFunction
									.measure(line.getX(i), line.getY(i));

							if ((compareDistance > 0)
									&& ((distance < 0) || (compareDistance < distance))) {
								distance = compareDistance;
							}
						}
					}
				} else if (node.getOrdinal() == 3) {

					// With the point inside the entry's box, search the shape's interior
					// boundaries; otherwise use the shape's own box centre.
					if (isPointInRect(rect)) {

						distance = distanceToGeometry((Contour) node);

					} else {

						Contour shape = (Contour) node;
						distance = distanceToRectCenter(shape.getTransform());
					}

				} else if (node.getOrdinal() == 1) {
					distance = distanceToVertices((Bounds) node);
				} else {
					distance = distanceToRectCenter(rect);
				}
			}
		} catch (Exception e) {
			// The error is printed, not rethrown; distance keeps its last value, or -1 if nothing
			// was set, and still passes the final limit check.
			e.printStackTrace(System.err);
		}

		// Any cost above maxDistance, including the maxDistance + 1 marker, becomes -1.
		return (float) ((distance > maxDistance) ? -1.0f : distance);
	}

	@Override
	public void configure(float x, float y, float maxDistance) {

		this.pointX = x;
		this.pointY = y;

		this.maxDistance = maxDistance;
		this.maxDistanceSquared = (maxDistance * maxDistance);

		// The wrapped function must share the same point and limit, since its results are compared
		// against maxDistance.
		this.distanceFunction.configure(x, y, maxDistance);
	}

}
