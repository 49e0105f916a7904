package com.briravio.portal.tree;

/**
 * Node info.
 * <p/>
 *
 */
public interface NodeInfo
{
   /**
    * Index of the node this info describes.
    */
   int getIndex();

   String getTitle();

   String getSummary();
}
