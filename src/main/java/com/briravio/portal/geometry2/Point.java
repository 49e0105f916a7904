/*
 * Defines a comparable two-coordinate point with copying, bounds testing, midpoint and nearness
 * operations.
 */
package com.briravio.portal.geometry2;

public interface Point extends Comparable
{
	double getX();
	void copyFrom(Point p);
	boolean isWithin(Point min, Point max);
	double getY();
	Point midpoint(Point p2);
	Point copy();
	boolean isNear(Point p);
}
