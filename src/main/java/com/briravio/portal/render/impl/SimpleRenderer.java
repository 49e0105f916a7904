/*
 * renderResult is shared with ContainerRenderer and RequestRenderer. It asks selectMode how to
 * treat a node, then either skips it, renders the catalog reference for the node's key with a part
 * renderer from the factory, or hands the node to the factory's full renderer.
 */
package com.briravio.portal.render.impl;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.layer.TextLayer;
import com.briravio.portal.render.PartRenderer;
import com.briravio.portal.render.Renderer;
import com.briravio.portal.render.RendererFactory;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;

/**
 *  Renders the catalog page named by the text
 *  of a text layer into the output buffer.
 */

public class SimpleRenderer extends BaseRenderer {

  public SimpleRenderer(Catalog defaultStyle, RendererFactory factory) {
    super(TextLayer.TEXT_LAYER_TYPE,defaultStyle, factory);
  }
 
  @Override
  public void renderElement(StringBuffer buffer, Layer layer,
			    ElementList parent, Viewport viewport,
			    ArgumentList args) {
    TextLayer forward = (TextLayer)layer;
    String catalogId = forward.getText(); 
    Catalog style = resolveStyle(forward);    
    // A BrokerException from the page lookup is swallowed, so the buffer gets nothing for this
    // layer.
    try {
      TreeMeta renderNode = style.getPage(catalogId);
      renderResult(buffer,viewport,style,renderNode,args);
    }
    catch (BrokerException e) {
      // TODO log it or throw it
    }
  }

  protected final void renderResult(StringBuffer buffer, Viewport viewport,
                                    Catalog catalog, TreeMeta inEntity, 
                                    ArgumentList args)
  {	 
    Tree renderNode;
    int mode = selectMode(inEntity,viewport);

    // Mode 0 matches no case, so nodes that selectMode skips add nothing.
    switch(mode) {
	case 1: {
		try {   
          // A failed reference lookup drops this node silently; the node's weight becomes the part
          // renderer's offset.
          renderNode = catalog.getRef(inEntity.getKey());
          PartRenderer r = factory.getPartRenderer(renderNode);
          r.render(renderNode,inEntity.getWeight(),buffer,viewport,args);
       }
       catch(BrokerException e){} 
       break;
      }
      case 2: { 
        Renderer x = factory.getRenderer(inEntity);
        x.render(inEntity,buffer,viewport,args);
        break;
      }
    }
  }
 
}
