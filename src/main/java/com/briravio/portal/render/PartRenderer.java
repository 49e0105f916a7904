package com.briravio.portal.render;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.tree.Tree;

/**
 * Renders a subtree of the render tree at a given offset; implementations are obtained from
 * RendererFactory.getPartRenderer.
 */
public interface PartRenderer
{
  /**
   *  Get the string representation of this part.
   *  @param render The part to be rendered
   *  @param offset The offset of that part.
   *  @param buffer The target string buffer.
   *  @param viewport The viewport filter.
   *  @param args Optional arguments
   */
  public void render(Tree render, int offset,
                     StringBuffer buffer,
                     Viewport viewport,
                     ArgumentList args);
}
