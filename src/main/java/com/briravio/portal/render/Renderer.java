package com.briravio.portal.render;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.table.Row;
import com.briravio.portal.tree.TreeMeta;

/**
 * Contract for renderers that write one element into a shared buffer, placed either by an explicit
 * offset or by the embedding entity.
 */
public interface Renderer 
{
  /**
   *  Render an element. The element is subject to the element 
   *  of interest. The element will be placed into the string buffer.
   *
   *  @param offset The offset this element should be placed.
   *  @param row The data row.
   *  @param output The output string buffer.
   *  @param viewport The actual viewport subject to the output.
   *  @param args An optional argument list.
   */
 
  public void render(int offset, Row row, StringBuffer output,
                     Viewport viewport, ArgumentList args);
      
 
  /**
   *  Render an element. The element is subject to the element 
   *  of interest. The element will be placed into the string buffer.
   *  The offset of the element is defined by the embedding entity.
   *
   *  @param meta The node to be rendered.
   *  @param output The output string buffer.
   *  @param viewport The actual viewport subject to the output.
   *  @param args An optional argument list.
   */
 
  public void render(TreeMeta meta,
                     StringBuffer output, 
                     Viewport viewport, ArgumentList args);
}
