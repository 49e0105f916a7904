/*
 * Serves a link to a single portal item. The id and category from the request are resolved through
 * the context's Broker, a layer filter may refuse the item, and otherwise a component built from
 * the configuration is written as HTML. process drives resolveLink, which calls lookupLink,
 * resolveCategory, isAllowed and buildItem in that order. buildItem in turn calls createContext,
 * selectItem and executeItem, each overridable. The whole request runs between the scheduler's
 * beginTask and endTask.
 */
package com.briravio.application;

import com.briravio.page2.LanguageManager;
import com.briravio.portal.CategoryFilter;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalAttributes;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Arguments;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.config.NamedComponent;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.portal.support.ErrorCodeException;

import java.util.Locale;
import java.util.Map;

public class LinkRequestHandler extends BaseRequestHandler {

	/**
	 * Uses the tree's depth when lookupLink found a tree; otherwise it uses the page weight from
	 * the broker, and a broker failure becomes error code 2.
	 */
	protected int resolveCategory(javax.servlet.ServletContext context, String name, Broker broker, Tree tree) throws ErrorCodeException {
		         
		int category ;
		
        if(tree != null) {
            category = tree.getDepth();
        } else {
            try {
				category = broker.getPage(name).getWeight();
			} catch (BrokerException e) {
				throw new ErrorCodeException(2, e);
			}
        }
		return category;
	}

	/**
	 * Returns null for a null or empty name and also when the broker throws, so a failed lookup
	 * sends resolveCategory down the page-weight path.
	 */
	protected Tree lookupLink(javax.servlet.ServletContext context, String name, Broker broker) {
		
	    Tree tree = null;		
        try {
            if(name != null && name.length() > 0) {
                tree = broker.getRef(name);
            }
        } catch(BrokerException e) {
        }       		
		return tree;
	}

	protected ArgumentList createContext(Configuration configuration, Structure structure, PathResolver pathResolver, Broker broker, com.briravio.portal.b.b.structure.Tree registry, PortalContext portalContext, Map parameters,javax.servlet.ServletContext context) {
		// The array order fixes each object's position in the argument list; registry is the
		// broker schema passed in by buildItem.
		return new Arguments(new Object[] { configuration, structure, pathResolver, broker, registry, portalContext, parameters});		
	}

	protected ComponentFactory selectItem(Configuration configuration, int[] leaves,  ArgumentList info) {
		// Only the first left id chooses the factory; buildItem has already ensured that there is
		// at least one.
		return configuration.getFactory(leaves[0]);
	}

	
	protected Component executeItem(Tree tree, ComponentFactory factory, ArgumentList info, javax.servlet.ServletContext context) throws ConfigException {
		return factory.create(tree, info);		
	}
	
    protected Component buildItem(javax.servlet.ServletContext context, PortalContext portalContext, Broker broker, int node, Map parameters, Tree tree)  throws ErrorCodeException {
        
    	Component result = null;
    	Structure structure = broker.getSchema().getStructure(node);
    	
        int [] leaves = structure.leftIds();
        // A structure with no left ids gives error code 5 before any configuration is read.
        if(leaves == null || leaves.length < 1) {
            throw new ErrorCodeException(5);
        }                
        
        try {

			Configuration configuration = (Configuration) portalContext.getValue(PortalAttributes.CONFIGURATION);
			
			// A missing lang entry is filled from the current locale and upper-cased with
			// Locale.US, so the result does not depend on the default locale's case rules; for
			// example, language en becomes EN. This writes into the caller's map.
			if(parameters.get("lang") == null) {
				parameters.put("lang", LanguageManager.getLocale().getLanguage().toUpperCase(Locale.US));
			}
			
			PathResolver pathResolver = (PathResolver) portalContext.getValue(PortalAttributes.PATH_RESOLVER);
			
			ArgumentList info = createContext(configuration, structure, pathResolver, broker, broker.getSchema(), portalContext, parameters,context);			
						
			ComponentFactory factory = selectItem(configuration, leaves, info);
			
			result = executeItem(tree, factory, info, context);
			
		} catch (ConfigException e1) {
			// Configuration failures from any step above become error code 10.
			throw new ErrorCodeException(10,e1);
		}
        
        return result;
    }
    
	protected NamedComponent  resolveLink(javax.servlet.ServletContext context, PortalContext portalContext, String underlineId, Broker broker, int category, Map parameters) throws ErrorCodeException {
		
		NamedComponent result = null;
		Tree tree = lookupLink(context,underlineId, broker);
		// -1 means process got no usable category parameter.
		if(category == -1) {
			category = resolveCategory(context,underlineId, broker, tree);
		}
		
		String tertiaryLayer = (String) parameters.get(Layer.TERTIARY_LAYER_TYPE);

		// The filter is consulted only when the request names a tertiary layer. When the filter
		// refuses, the last URL is pushed onto the history and null is returned, which process
		// answers with empty HTML.
		if(tertiaryLayer == null || tertiaryLayer.length() == 0 || isAllowed(tertiaryLayer, tree, category, portalContext, context)) {
		    result = (NamedComponent) buildItem(context, portalContext, broker,category, parameters, tree);
		} else {
            UrlHistoryUtils.getHistory(context).push(UrlHistoryUtils.lastUrl(context), 1);
        }
		
		return result;
	}
	
    /**
     * @inherit
     */
    @Override
    protected void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) {
    
        final javax.servlet.ServletContext context = getServletContext();
        
        ErrorResponder errorResponder = (ErrorResponder) context.getAttribute(PortalAttributes.ERROR_RESPONDER);        
        TaskScheduler scheduler = (TaskScheduler) context.getAttribute(PortalAttributes.TASK_SCHEDULER);
        Broker broker = (Broker) context.getAttribute(PortalAttributes.BROKER);
		PortalContext portalContext = (PortalContext) context.getAttribute(PortalAttributes.PORTAL_CONTEXT);
        
		try{
	        scheduler.beginTask();
	                
	        // The id parameter takes precedence; the request attribute is used only when the
	        // parameter is absent.
	        String underlineId = request.getParameter("id");
	        if(underlineId == null) {
	            underlineId = (String) request.getAttribute("id");
	        }
	        String catId = request.getParameter("category");
	        
	        int category = -1;
	        
	        // A non-numeric value such as abc leaves category at -1, so it is derived later from
	        // the tree or the page.
	        if (catId != null) {
	        	try {
	        		category = Integer.valueOf(catId);
	        	} catch (NumberFormatException e) {}

	        }
	        
	        Map parameters = collectParameters(request);
	
	        // Any exception while resolving or writing yields the translated link-unavailable
	        // message instead of reaching doGet.
	        try {
	        	NamedComponent result = resolveLink(context,portalContext,underlineId, broker, category, parameters);

	        	if(result != null) {
	                errorResponder.writeHtmlFromResult(response, (LabelComponent) result);
				} else {
	                errorResponder.writeHtml(response, "");
				}
	        } catch (Exception e) {
				e.printStackTrace();
				errorResponder.writeError(response, LanguageManager.translateKey("error.link.to.ifoi.not.available"));
	        }
        } finally {
            scheduler.endTask();
        }    
    }

	protected boolean isAllowed(String tertiaryLayer, Tree tree, int category, PortalContext portalContext, javax.servlet.ServletContext context) {
		// Without a filter every category is allowed. The primary layer checks map clickability,
		// the secondary layer checks AR clickability, and any other layer value is allowed.
		boolean result = true;
		CategoryFilter filter  = (CategoryFilter) portalContext.getValue(PortalAttributes.CATEGORY_FILTER);
		if(filter != null) {
			if(Layer.PRIMARY_LAYER_TYPE.equals(tertiaryLayer)) {
				result = filter.isClickableOnMap(category);
			} else if(Layer.SECONDARY_LAYER_TYPE.equals(tertiaryLayer)) {
				result = filter.isClickableOnAR(category);			
			}
		}
			
		return result;
	}	
}
