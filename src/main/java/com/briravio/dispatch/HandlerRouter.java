/*
 * Routes rendering to renderers. Both getRenderer overloads return the one current overlay
 * renderer, whatever srid or metadata they get. getPartRenderer picks one of three part renderers
 * from the type code of a tree's children, and for one group of codes it first checks a per-depth
 * table. Whenever an overlay renderer is installed, by a constructor or by setHandler,
 * setRenderers gives it the broker and this router, so it can call back into the router.
 */
package com.briravio.dispatch;

import com.briravio.portal.PortalContext;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.render.PartRenderer;
import com.briravio.portal.render.Renderer;
import com.briravio.portal.render.RendererFactory;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;

import lookup.HandlerTable;

public class HandlerRouter implements RendererFactory {
    protected PartRenderer rootHandler ;
    protected PartRenderer fallbackHandler ;
    protected PartRenderer forwardHandler ;
    /**
     * Returned by every getRenderer call; setHandler replaces it.
     */
    protected ImageOverlayRenderer currentHandler ;
    /**
     * Optional per-depth overrides for type codes 1 and 7; when it is null or has no entry for the
     * depth, fallbackHandler is used.
     */
    private HandlerTable handlerTable ;

    protected HandlerRouter(){
    }

    protected HandlerRouter(Broker broker, 
            PartRenderer rootHandler, PartRenderer fallbackHandler, 
            PartRenderer forwardHandler, 
            ImageOverlayRenderer currentHandler){
        this.rootHandler = rootHandler ; 
        this.fallbackHandler = fallbackHandler ; 
        this.forwardHandler = forwardHandler ; 
        this.currentHandler = currentHandler ;
        // The overlay is wired only when one is given; a null overlay stays null, and getRenderer
        // then returns null.
        if (currentHandler != null ){
            currentHandler.setRenderers(broker, this);
        }
    }
    
    public HandlerRouter(IconCatalog iconCatalog, String sref,
            Broker broker, TagWriter writer, 
            PortalContext context, Configuration config) {
        this.rootHandler = new IconRenderer(writer, iconCatalog, context, config);
        this.fallbackHandler = new PolylineRenderer(sref, writer, context, config);
        this.forwardHandler = new PolygonRenderer(sref, writer, context, config);
        // The overlay is wired to the broker and this router before it is stored in
        // currentHandler.
        ImageOverlayRenderer og = new ImageOverlayRenderer(
                writer, iconCatalog, context, config) ;
        og.setRenderers(broker, this);
        this.currentHandler = og ;
    }
    
    @Override
    public Renderer getRenderer(int srid) {
    	return currentHandler ;
    }

    @Override
    public Renderer getRenderer(TreeMeta meta) {
    	return currentHandler ;
    }

    @Override
    public PartRenderer getPartRenderer(Tree t) {
        PartRenderer handler = null ;
        // Only trees whose isEmpty() is true are routed; for any other tree the result is null.
        if (t.isEmpty()){
            // choose the renderer by the type code of the tree's children
            int type = t.getChildren().getOrdinal();
            if (type == 0 || type == 6){
                handler = this.rootHandler ;
            } else if (type == 1 
                    || type == 7){
                int depth = t.getDepth();
                // Example: type 1 at depth 3 gets the table's handler for 3 if there is one, else
                // the fallback; the cast expects table entries to be PartRenderers.
                if (handlerTable != null && handlerTable.containsHandler(depth)){
                    handler = (PartRenderer)handlerTable.getHandler(depth) ; 
                } else {
                    handler = this.fallbackHandler ;
                }
            } else if (type == 3 
                    || type == 8){
                handler = this.forwardHandler ;
            } else {
                handler = null ;
            }
        }
        return handler;
    }
    
    /**
     * Wires the new overlay first, then makes it what every getRenderer call returns; handler must
     * not be null.
     */
    public void setHandler(ImageOverlayRenderer handler, Broker broker){
        handler.setRenderers(broker, this);
        this.currentHandler = handler ;
    }
}
