/*
 * Renders a HeadersContainerLayer by walking its headers. A Table is rendered cell by cell through
 * renderers that the factory picks by cell index. Any other Sized collection is treated as
 * TreeMeta nodes and passed to the inherited renderResult with the layer's resolved style.
 * RequestRenderer reuses renderChildren for its query results.
 */
package com.briravio.portal.render.impl;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.BaseLayer;
import com.briravio.portal.layer.HeadersContainerLayer;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.render.RendererFactory;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.table.Cell;
import com.briravio.portal.table.EntryIterator;
import com.briravio.portal.table.Sized;
import com.briravio.portal.table.Table;
import com.briravio.portal.table.ValueIterator;
import com.briravio.portal.tree.TreeMeta;

public class ContainerRenderer extends SimpleRenderer 
{
	public ContainerRenderer(Catalog defaultStyle, RendererFactory factory) {
		super(defaultStyle,factory);
	    // Overrides the text-layer name set by SimpleRenderer, so this renderer carries the
	    // headers container type instead.
	    setName("IFOI_HEADERS_CONTAINER_LAYER_TYPE");
	}

	@Override
	public void renderElement(StringBuffer buffer, Layer layer,
	    ElementList parent, Viewport viewport,
	    ArgumentList args) {
	  HeadersContainerLayer request = (HeadersContainerLayer) layer;
		
	  Sized headers = request.getHeaders(); 
	  // Chosen by runtime type, since only a Table offers indexed cells with rows.
	  if(headers instanceof Table)
        this.renderEntries(buffer,viewport,request,(Table)headers,args);		 
	  else this.renderChildren(buffer,viewport,request,headers,args);	
	}
	  
	protected final void renderChildren(StringBuffer buffer, Viewport viewport,
		BaseLayer baseLayer, Sized present, ArgumentList args)
	{
	  Catalog style = resolveStyle(baseLayer);
	  
	  // Every value must be a TreeMeta; any other type fails the cast below.
	  ValueIterator values = present.iterator();
	  while(values.hasNext()) {
	    Object nextValue = values.nextValue(); 
	    TreeMeta inEntity = (TreeMeta)nextValue;
	    renderResult(buffer,viewport,style,inEntity,args);
	  }

	}
	  
	protected final void renderEntries(StringBuffer buffer, Viewport viewport,
		BaseLayer baseLayer, Table entry, ArgumentList args)
	{
	  EntryIterator entries = entry.indexedEntries();
	  while(entries.hasNext()) {
	    Object nextValue = entries.nextEntry(); 
	    Cell entity = (Cell)nextValue;

	    // Cells without a row are skipped and write nothing to the buffer.
	    if(entity.getRow() == null)
	    {
	      // very bad, this is an inconsistent table
	    }
	    else 
        {
          // The cell index selects the renderer and is also passed on as the offset.
          factory.getRenderer(entity.getIndex()).
               render(entity.getIndex(),entity.getRow(),buffer,viewport,args);
		}
	  }

	}	
}
