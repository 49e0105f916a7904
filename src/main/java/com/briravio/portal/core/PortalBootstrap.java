/*
 * Builds and wires the portal when the servlet context starts. contextInitialized copies the init
 * parameters, loads the look-and-feel configuration and prepares the path config. It then adds an
 * optional GPS source, a map centre and a bounding box read from cartoConf.properties. Next it
 * reuses or instantiates the portal, initialises it with those parameters, and attaches the path
 * config, command sink, configuration and data layer in that order. Finally it publishes the page
 * cache, profile database, page map and renderer in the context and calls onConfigured, while
 * subclasses supply platform pieces through the abstract hooks.
 */
package com.briravio.portal.core;

import com.briravio.page2.LanguageManager;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalException;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.userlocator.gps.GpsSource;
import com.briravio.server.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Generic portal setup routine
 * Android-specific elements are moved into derived class
 *
 */
public abstract class PortalBootstrap 
  implements RefreshListener, javax.servlet.ServletContextListener
{
    
    //utility method, implemented in one place
    public static String setupLocale(javax.servlet.ServletContext ctx, Locale locale, String nativeLf)
    {
        // The portal must already be stored under ContextKeys.PORTAL, as contextInitialized does;
        // otherwise the cast yields null and getParameter throws.
        String applicationName = ctx.getInitParameter("applicationName");

        List languages = parseLocales(((PortalContext)ctx.getAttribute(ContextKeys.PORTAL)).getParameter("languages"));
        FileInputStream is = null;
        // A missing bundle file is only printed, and LanguageManager then receives a null stream;
        // otherwise the open stream is handed over to it.
        try
        {
        	String bundlename = LanguageManager.getBundleName(locale);
        	is = new FileInputStream(nativeLf + "/" + bundlename);
        }
        catch (FileNotFoundException fex)
        {
        	fex.printStackTrace();
        }
        LanguageManager lm = LanguageManager.getInstance(locale, languages, applicationName, is);
        // Both the manager and the locale are published as context attributes; the return value is
        // just the applicationName init parameter.
        ctx.setAttribute(ContextKeys.BUNDLE, lm);
        ctx.setAttribute(ContextKeys.LOCALE, locale);
        return applicationName;
    }

    /**
     * A null string throws NullPointerException from the StringTokenizer constructor.
     */
    protected static List parseLocales(String lstr)
    {
        // Splits on commas and trims each name, so "en, fr" gives en and fr; an empty string
        // yields an empty list.
        StringTokenizer st = new StringTokenizer(lstr, ",");
        List languages = new ArrayList(st.countTokens());
        // Empty tokens are skipped, so "en,,fr" still gives two locales, while " , " gives two
        // locales with empty names.
        while (st.hasMoreTokens())
        {
            languages.add(new java.util.Locale(st.nextToken().trim()));
        }
        return languages;
    }
    
    public PortalBootstrap()
    {
    	
    }
    
    protected abstract boolean isAndroid();
    protected abstract GpsSource createPositionSource();
    protected abstract PathResolver createDataLayer(PathConfig pc, javax.servlet.ServletContext ctx);
        
    /**
     * The class named by the LookAndFeelProvider init parameter must be a Configuration; another
     * type throws an uncaught ClassCastException, and a missing parameter makes Class.forName
     * throw NullPointerException.
     */
    protected Configuration createLookAndFeel(javax.servlet.ServletContext ctx)
    {
        String lfClassName = ctx.getInitParameter("LookAndFeelProvider");
        Configuration cl = null;
        try
        {
            // Any reflective failure leaves this null, and the caller then fails when it calls
            // cl.getName().
            cl = (Configuration)Instantiator.instantiate(lfClassName);
        }
        catch (ReflectionException e)
        {
            e.printStackTrace();
        }
        return cl;
    }
    
    protected abstract ErrorResponder createRenderer(boolean isAndroid, PortalContext context);
    
    public void onRefresh(PortalContext p)
    {
        // Only the flush is timed, and the elapsed milliseconds are logged at level 1 when logging
        // is enabled.
        long startTime = System.currentTimeMillis();
        p.flushPendingRefresh();
        if (Logger.getInstance().isEnabled())
        	Logger.getInstance().logAtLevel("Portal last init in : " + (System.currentTimeMillis() - startTime) + " ms", 1);
    }

    protected abstract void configure(Configuration cl, javax.servlet.ServletContext ctx, PathConfig pc, PortalContext p) throws FileNotFoundException;

    public void contextInitialized(javax.servlet.ServletContextEvent d)
    {
        long startTime = System.currentTimeMillis();
        javax.servlet.ServletContext ctx = d.getServletContext();

        // Parameters are copied into a mutable map so that the position source and map centre can
        // be added before the portal is initialised.
        Map portalParameters = new HashMap();
        for (Enumeration names = ctx.getInitParameterNames() ; names.hasMoreElements() ;)
        {
            String key = (String)names.nextElement();
            portalParameters.put(key, ctx.getInitParameter(key));
        }

        String applicationName = ctx.getInitParameter("applicationName");
        Configuration cl = createLookAndFeel(ctx);
        // A PathConfig placed in the context beforehand is reused instead of a new one.
        PathConfig pc = (PathConfig)ctx.getAttribute(ContextKeys.EXISTING_PATH_CONFIG);
        if (pc == null) pc = new PathConfig();
        pc.setup(ctx.getRealPath("/"), applicationName, 
                 ctx.getInitParameter("dataHome"), 
                 ctx.getInitParameter("dataRemoteHome"), 
                 cl.getName()
                 );

        // If the app is running as an Android application and no position source
        // factory is configured, create the position source and store it in portal parameters.

        String positionSourceFactoryClassName = (String)portalParameters.get("positionSourceFactoryClassName");
        //Android GPS position
        if (isAndroid() && ((positionSourceFactoryClassName == null) || (positionSourceFactoryClassName.length() == 0))) {
            // A null result from createPositionSource leaves the parameters unchanged.
            GpsSource positionSource = createPositionSource();
            if (positionSource != null) portalParameters.put(PortalContext.POSITION_SOURCE_KEY, positionSource);
        }
        
        //get coordinates from cartoConf.properties:
        Properties properties = new Properties();
        // A missing or unreadable file leaves properties empty, so the centre falls back to 0.0
        // and no bounding box is stored.
        try {
            properties.load(new FileInputStream(pc.getConfDir() +"/cartoConf.properties"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        //set initialCenter as parameters for the portal init
        float uicx;
        float uicy;
        try {
            String centerX = properties.getProperty("uinitialCenterX");
            String centerY = properties.getProperty("uinitialCenterY");
            // Both coordinates are required and are re-formatted as floats, so "12" is stored as
            // "12.0"; if either fails to parse, both are reset to "0.0".
            if ((centerX == null) || (centerY == null)) {
                portalParameters.put("uinitialCenterX", Float.toString( (float)0.0));
                portalParameters.put("uinitialCenterY", Float.toString((float)0.0));
            } else {
                uicx = Float.parseFloat(centerX);
                uicy = Float.parseFloat(centerY);
                portalParameters.put("uinitialCenterX", Float.toString(uicx));
                portalParameters.put("uinitialCenterY", Float.toString(uicy));
            }
        } catch (NumberFormatException nfe) {
                portalParameters.put("uinitialCenterX", Float.toString( (float)0.0));
                portalParameters.put("uinitialCenterY", Float.toString((float)0.0));                
        }
        
        //register minx,miny,maxx,maxy in the context
        String minx = properties.getProperty("minX");
        String miny = properties.getProperty("minY");
        String maxx = properties.getProperty("maxX");
        String maxy = properties.getProperty("maxY");
        // All four bounds must be present.
        if ((minx != null) && (miny != null) && (maxx != null) && (maxy != null))
        {
            float minxF;
            float minyF;
            float maxxF;
            float maxyF;
            try {
                minxF = Float.parseFloat(minx);
                minyF = Float.parseFloat(miny);
                maxxF = Float.parseFloat(maxx);
                maxyF = Float.parseFloat(maxy);
                //define Box from properties
                Box p = new Box();
                // The arrays are per axis, so minX=1, minY=2, maxX=3, maxY=4 gives x {1, 3}, y {2,
                // 4} and a flat z {0, 0}; the box is stored under IdConstants.firstId.
                p.setCoordinates(new float[]{minxF, maxxF}, new float[]{minyF, maxyF} , new float[]{ 0.0f, 0.0f });
                ctx.setAttribute(IdConstants.firstId, p);
                
                
            } catch (NumberFormatException nfe) {
                //invalid bounds are ignored
            }
        }
        
        //get portal
        PortalContext p = null;
        try
        {
            // A portal already in the context takes precedence; next the Briravio.Portal system
            // property, then the context's portalWorkbenchClassName.
            p = createPortal(ctx);
            if (p == null)
            {
                String portalClassName = System.getProperty("Briravio.Portal");
                if (portalClassName == null || portalClassName.length() == 0)
                {
                    portalClassName = ctx.getInitParameter("portalWorkbenchClassName");
                }
                // A class name missing from both sources makes Class.forName throw
                // NullPointerException, which is not one of the exceptions handled below.
                p = Instantiator.instantiateWorkbench(portalClassName);
            }

            // The parameter map is read here, so every addition to it must come before this call.
            p.init(portalParameters, pc.getUserDbPath(), pc.openLocalCriteria(), pc.getNcDir(), pc.getConfigFile());
            // Registering this bootstrap lets the portal call onRefresh.
            p.addRefreshListener(this);
            
            p.setValue(ContextKeys.PATH_CONFIG, pc);
            ctx.setAttribute(ContextKeys.PORTAL, p);
            // In this class getHandler returns the last constructed AbstractHandler, which is null
            // if none exists yet; subclasses may override it.
            p.setValue(ContextKeys.COMMAND_SINK, getHandler());
            
            // configure runs after PATH_CONFIG and PORTAL are set and before the configuration and
            // data layer are stored on the portal.
            configure(cl, ctx, pc, p);
            p.setValue(ContextKeys.CONFIGURATION, cl);
            
            PathResolver data = createLayer(pc, ctx);
            p.setValue(ContextKeys.DATA_LAYER, data);
        }
        catch (PortalException pe)
        {
            // Each failure is printed and rethrown unchecked, so contextInitialized ends without
            // setting the remaining attributes.
            pe.printStackTrace();
            throw new IllegalStateException("Portal setup failed", pe);
        }
        catch (ReflectionException re)
        {
            re.printStackTrace();
            throw new IllegalStateException("Portal setup failed", re);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            throw new IllegalStateException("Portal setup failed", ioe);
        }
        // Setup failures above end initialisation, so p is fully set up here.
        p.setValue(ContextKeys.CONTEXT, ctx);
        // The page cache is always published, and the profile database only when it is present.
        ctx.setAttribute(ContextKeys.PAGE_CACHE, p.getPageCache());
        if (p.getProfileDatabase() != null)
            ctx.setAttribute(ContextKeys.DATA, p.getProfileDatabase());
        
        // A fresh empty page map is shared through the context.
        HashMap<String, Object> pageMap = new HashMap();
        ctx.setAttribute(ContextKeys.PAGE_MAP, pageMap);
        
        // a renderer class given by system property is tried first, then the one in the context
        ErrorResponder renderer = null;
        String renderingMethod = System.getProperty("Briravio.Renderer");
	    if ((renderingMethod != null) && (renderingMethod.length() != 0)) {
	        try {
	            // Instantiation failures are swallowed and fall through to the later sources; only
	            // this renderer has configure called on it here, and it is not stored as a context
	            // attribute.
	            renderer = (ErrorResponder)Class.forName(renderingMethod).newInstance();
	            renderer.configure(isAndroid(), p);
	        } catch (InstantiationException e) {
	        } catch (IllegalAccessException e) {
	        } catch (ClassNotFoundException e) {
	        }
	    }
	    if (renderer == null)
        {
	        renderer = (ErrorResponder)ctx.getAttribute(ContextKeys.RENDERER);
        }
	    if (renderer == null) {
          // Only a renderer from createRenderer is stored under RENDERER; one taken from the
          // attribute is used as it is.
          renderer = createRenderer(isAndroid(), p);
          ctx.setAttribute(ContextKeys.RENDERER, renderer);
	    }	    

        // onConfigured runs last, after every context attribute is set; the default does nothing.
        onConfigured(ctx);

        if (Logger.getInstance().isEnabled())
        	Logger.getInstance().logAtLevel("Portal init in : " + (System.currentTimeMillis() - startTime) + " ms", 1);
    }

    public void contextDestroyed(javax.servlet.ServletContextEvent d)
    {
    }

    protected PathResolver createLayer(PathConfig pc, javax.servlet.ServletContext ctx)
    {
    	// Subclasses can override this to register the data layer elsewhere; HandlerBootstrap
    	// passes it to its resolver holder.
    	return createDataLayer(pc, ctx);
    }

    protected void onConfigured(javax.servlet.ServletContext ctx)
    {
    }
    
    protected PortalContext createPortal(javax.servlet.ServletContext ctx)
    {
        // A portal stored under PortalContext.PORTAL_KEY is reused, and a null result makes
        // contextInitialized create one by reflection.
        return (PortalContext)ctx.getAttribute(PortalContext.PORTAL_KEY);
    }
    
    protected CommandSink getHandler()
    {
    	return AbstractHandler.getInstance();
    }
}
