package com.briravio.portal.render;

import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;

/**
 *  An object implementing this interface is responsible
 *  for creating a specific renderer subject to the 
 *  given node.
 */

public interface RendererFactory
{	
  /**
   *  Get a fully configured renderer
   *  for the given node type.
   *
   *  @param nodeType the type of the node to be rendered.
   */

  public Renderer getRenderer(int nodeType);

  /**
   *  Get a fully configured renderer
   *  based the given node of the rendertree.
   *
   *  @param node the node to be rendered.
   */

  public Renderer getRenderer(TreeMeta node);

  /**
   *  Get the renderer for the given part of the tree.
   */

public PartRenderer getPartRenderer(Tree tree);
  
}
