package com.briravio.portal.tree.geometry;

/**
 * Styled.
 * <p/>
 *
 */
public interface Styled
{
   /**
    * Fill and stroke style values for this element.
    */
   String getFill();

   String getStroke();

   Transform getTransform();
}
