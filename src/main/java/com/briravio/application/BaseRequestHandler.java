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
public abstract class BaseRequestHandler extends javax.a.a.a_2 {
	
    /**
     * To be implemented by each handler
     */
    protected abstract void process(javax.a.a.b request, javax.a.a.c response) throws IOException;
	
    /**
     * Fill in parameters Map
     */
    protected Map collectParameters(javax.a.a.b request) {
        // Both request.b() and request.a() are copied into one map, so for a name present in both,
        // the request.a value wins.
        Map parameters = new HashMap();
        
        for(Enumeration e=request.b(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            parameters.put(name, request.b(name));   
        }
        
        for(Enumeration e=request.a(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            parameters.put(name, request.a(name));    
            
        }
        return parameters;
    }
    
    /**
     * @inherit
     */
    @Override
    protected void b(javax.a.a.b request, javax.a.a.c response) {
        
        try{
            process(request, response);
        }catch(Throwable e){
            e.printStackTrace();
            
            final javax.a.c context = b_();
            String fileSystemPath = ((PathConfig) ((PortalContext) context.a(PortalAttributes
                        .PORTAL_CONTEXT)).getValue(PortalAttributes.PATH_CONFIG)).getIconsRoot();
                ErrorResponder errorResponder = (ErrorResponder) context.a(PortalAttributes.ERROR_RESPONDER);
            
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
