/*
 * Link handler that wraps the inherited link processing with three extras. It exposes shared
 * services to components, sets a controller index for each rendered item based on the kind of
 * factory building it, and records visits. createContext puts five servlet-context services ahead
 * of the parent context, executeItem adjusts the controller before delegating, and resolveLink
 * marks each resolved key as visited and may store a float position keyed by the referring page
 * and the target.
 */
package com.briravio.application.paysdesnestes.info;

import com.briravio.android.ControllerProvider;
import com.briravio.android.video.VideoDurationSource;
import com.briravio.android.video.VideoPortalConfig;
import com.briravio.application.LinkRequestHandler;
import com.briravio.application.limousin.routesDL.IRoutesDownloadManager;
import com.briravio.application.limousin.routesDL.RoutesDownloadConstants;
import com.briravio.action.Attributes;
import com.briravio.font.FontController;
import com.briravio.font.FontKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Arguments;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LooseRanker;
import com.briravio.portal.config.NamedComponent;
import com.briravio.portal.config.Ranker;
import com.briravio.portal.config.StrictRanker;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.support.ErrorCodeException;
import com.briravio.portal.resource.PathResolver;
import com.briravio.measure.LanguageConstants;
import com.briravio.measure.ValueRegistry;
import com.briravio.visited.Globals;
import com.briravio.visited.VisitTracker;

import java.util.Map;

public class PlayerHandler extends LinkRequestHandler{


    @Override
    protected ArgumentList createContext(Configuration cfg, Structure defaultPages,
            PathResolver resolver, Broker broker, com.briravio.portal.b.b.structure.Tree currentView, PortalContext ctx, Map parameters, javax.servlet.ServletContext componentContext){
        
       // Each service is read from a servlet-context attribute; an absent attribute becomes null
       // in the arguments rather than an error.
       FontController fontController = (FontController)componentContext.getAttribute(FontKeys.name);
       VisitTracker visitTracker = (VisitTracker)componentContext.getAttribute(Globals.defaultValue);
       VideoDurationSource videoSource = (VideoDurationSource)componentContext.getAttribute(VideoPortalConfig.portalKey);
       IRoutesDownloadManager routeManager = (IRoutesDownloadManager) componentContext.getAttribute(RoutesDownloadConstants.routesServerPath);
       ValueRegistry registry = (ValueRegistry)componentContext.getAttribute(LanguageConstants.language);
       // The five services come before the superclass context, in this order: font, visit tracker,
       // video source, route manager, value registry.
       return new Arguments(new Object[]{fontController, visitTracker, videoSource, routeManager, registry},
               super.createContext(cfg, defaultPages, resolver, broker, currentView, ctx, parameters, componentContext));
    }

    
    @Override
    protected Component executeItem(final Tree item, final ComponentFactory factory, final ArgumentList context, final javax.servlet.ServletContext componentContext) throws ConfigException {
        final ControllerProvider controllerProvider = (ControllerProvider)componentContext.getAttribute(Attributes.handlerKey);
        // Without a ControllerProvider attribute the controller is left untouched and the
        // superclass builds the item directly.
        if(controllerProvider != null){
            // StrictRanker and LooseRanker are tested before the general Ranker case, so if either
            // is also a Ranker, its fixed index 0 or 1 applies and score is not called.
            if(factory instanceof StrictRanker){
                controllerProvider.getController().setIndex(0);
            }
            else if(factory instanceof LooseRanker){
                controllerProvider.getController().setIndex(1);
            }
            else if(factory instanceof Ranker){
                final int currentMode = controllerProvider.getController().getIndex();
                // The index is written only when it changes: with current 1 and score 0 it becomes
                // 0, while current 0 and score 0 leaves it alone.
                final int newMode = ((Ranker)factory).score(item, context);
                if(currentMode != newMode){
                    controllerProvider.getController().setIndex(newMode);
                }
            }
            else{
                // Any factory that is none of these ranker kinds gets index 1, the same as
                // LooseRanker.
                controllerProvider.getController().setIndex(1);
            }
        }
        return super.executeItem( item,factory,  context,  componentContext);
    }

  
  

    @Override
    protected NamedComponent resolveLink(javax.servlet.ServletContext componentContext, PortalContext portalContext, String requestKey, Broker broker, int depth, Map parameters) throws ErrorCodeException{
        final NamedComponent item = super.resolveLink(componentContext, portalContext, requestKey, broker, depth, parameters);
        // Nothing is recorded unless the superclass resolved the link; a null result is returned
        // as it is. The VisitTracker attribute must be present at this point.
        if(item != null){
            ((VisitTracker)componentContext.getAttribute(Globals.defaultValue)).mark(requestKey);
            ValueRegistry language = (ValueRegistry)componentContext.getAttribute(LanguageConstants.language);
            final String from = (String)parameters.get("from");
            final String vpos = (String)parameters.get("vpos");
            // Both parameters are needed: from=20 with vpos=0.5 stores 0.5f under (20,
            // requestKey). A vpos that is not a number makes Float.parseFloat throw
            // NumberFormatException, which is not caught here.
            if(from != null && vpos != null){
                language.put(from, requestKey, Float.parseFloat(vpos));
            }
        }
        return item;
    }
}
