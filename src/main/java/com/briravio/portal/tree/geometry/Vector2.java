package com.briravio.portal.tree.geometry;

/**
 * Circle.
 * <p/>
 *
 */
public interface Vector2 extends Orderable
{
   /**
    * Radius and centre of the circle.
    */
   float getRadius();

   float getCenterX();

   float getCenterY();

   float getCenterZ();

   int getDimension();

   Mover asShape();
}
