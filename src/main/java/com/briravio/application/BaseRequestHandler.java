/*
 * Base servlet for the portal's request handlers: subclasses implement process, and doGet runs it
 * and turns any Throwable into an error page written by the context's ErrorResponder.
 * collectParameters gives subclasses one map built from a request's parameters and attributes.
 */
package com.briravio.application;

import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalAttributes;
import com.briravio.portal.PortalContext;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class used for defining request handlers
 *
 */
public abstract class BaseRequestHandler extends javax.servlet.http.HttpServlet {
	
    /**
     * To be implemented by each handler
     */
    protected abstract void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws IOException;
	
    /**
     * Fill in parameters Map
     */
    protected Map collectParameters(javax.servlet.http.HttpServletRequest request) {
        // Both the parameters and the attributes are copied into one map, so for a name present in
        // both, the attribute wins.
        Map parameters = new HashMap();
        
        // getParameter returns only the first value of a repeated parameter, so later values of
        // the same name are lost.
        for(Enumeration e=request.getParameterNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            parameters.put(name, request.getParameter(name));   
        }
        
        for(Enumeration e=request.getAttributeNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            parameters.put(name, request.getAttribute(name));    
            
        }
        return parameters;
    }
    
    /**
     * @inherit
     */
    @Override
    protected void doGet(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) {
        
        // Catches Throwable, so errors as well as exceptions end in an error page instead of
        // reaching the container.
        try{
            process(request, response);
        }catch(Throwable e){
            e.printStackTrace();
            
            final javax.servlet.ServletContext context = getServletContext();
            String fileSystemPath = ((PathConfig) ((PortalContext) context.getAttribute(PortalAttributes
                        .PORTAL_CONTEXT)).getValue(PortalAttributes.PATH_CONFIG)).getIconsRoot();
                ErrorResponder errorResponder = (ErrorResponder) context.getAttribute(PortalAttributes.ERROR_RESPONDER);
            
            // If the icons root exists on disk, the exception's own message is written, and that
            // message may be null. If the directory is missing, the fixed storage message is
            // written instead.
            if (new File(fileSystemPath).exists()) {
                errorResponder.writeError(response, e.getMessage());
            } else {
                errorResponder.writeError(response,
                    "Can not access the data, please check that the storage " +
                    "device is correctly inserted");
            }
        }
    }
}
