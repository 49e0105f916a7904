package com.briravio.portal.tree.geometry;

/**
 * Transform.
 * <p/>
 *
 */
public interface Transform extends Bounds, Orderable
{
   /**
    * Coefficients a to f of the transform.
    */
   float getA();

   float getB();

   float getC();

   float getD();

   float getE();

   float getF();

   Matrix2 getMatrix();
}
