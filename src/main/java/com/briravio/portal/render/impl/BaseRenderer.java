package com.briravio.portal.render.impl;

import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.BaseLayer;
import com.briravio.portal.render.RendererFactory;
import com.briravio.portal.render2.ElementRenderer;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.geometry.Transform;

/**
 * Common base that supplies mode selection and style resolution; the factory is handed to
 * subclasses so they can delegate nested nodes.
 */
public abstract class BaseRenderer extends ElementRenderer 
{
  private Catalog defaultStyle;

  protected RendererFactory factory;

  public BaseRenderer(String renderTypeName, Catalog style,
                      RendererFactory factory)
  {
    super(renderTypeName);
    defaultStyle = style;
    this.factory = factory;
  }
  
 /**
  *  Select between 3 different handling modes for 
  *  a given node:
  *  - 0 : just skip the node
  *  - 1 : the node will be rendered with a part renderer
  *  - 2 : the node will be rendered with nested renderers
  */
 
  protected final int selectMode(TreeMeta meta, Viewport viewport)
  {	  
	 // Invisible nodes, and visible nodes without a transform, keep mode 0 and are skipped by
	 // renderResult.
	 int mode = 0;

	 if(meta.isVisible()) 
     {
	   Transform at = meta.getTransform();
	   if(at != null)
       {
	     if(at == null || 
                  at.getOrdinal() != 2 ||
                  at.getMinX() != at.getMaxX() ||
                  at.getMinY() != at.getMaxY())
               mode = 1;
   	     // Whenever a transform is present this ends in 1 or 2: mode 1 only if the transform test
   	     // above set it and the node is locked, otherwise 2.
   	     if(mode != 0 && meta.isLocked())
	       mode = 1;
   	     else
	       mode = 2;
       }   
     }
		 
       return mode;
     }
  
  
  /**
   *  Get the style to be used for rendering.
   */
  
   protected final Catalog resolveStyle(BaseLayer layer)
   {
     Catalog style;
     // A layer without its own style falls back to the catalog given at construction; the result
     // is null only when both are null.
     if(layer.getStyle() == null) {
        style = defaultStyle;
     }
     else style = layer.getStyle();
     return style;
   }
}
