package com.briravio.portal.tree.geometry;

/**
 * Styled.
 * <p/>
 *
 */
public interface Styled
{
   /**
    * Name and description of this element.
    */
   String getName();

   String getDescription();

   Transform getTransform();
}
