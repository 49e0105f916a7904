/*
 * Specializes portal startup around a command handler. getHandler creates the handler once through
 * the abstract createHandler and caches it, replacing the base lookup of the static
 * AbstractHandler instance. The base contextInitialized calls getHandler, then configure, then
 * createLayer. An optional DualResolverHolder therefore receives the look-and-feel resolver as
 * secondary before it receives the data layer as primary. No GPS source is supplied here.
 */
package com.briravio.portal.core;

import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.resource.file.DualResolverHolder;
import com.briravio.portal.resource.file.FileResolver;
import com.briravio.portal.userlocator.gps.GpsSource;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Scaffold for handler-centric portal registration
 * 
 */
public abstract class HandlerBootstrap
extends PortalBootstrap
{

    protected NativeCommandHandler handler = null;
    protected DualResolverHolder listener;

    public HandlerBootstrap(DualResolverHolder lstr)
    {
        listener = lstr;
    }

    protected abstract NativeCommandHandler createHandler();
    
    protected FileResolver createSettings(String root, boolean content, int baseLength)
    {
        return new FileResolver(root, content, baseLength);
    }

    protected PathResolver createDataLayer(PathConfig pc, javax.servlet.ServletContext ctx)
    {
        // baseLength is the length of the dataHome init parameter, so that parameter must be set
        // or this call throws.
        return createSettings(pc.getNcDir(), true, ctx.getInitParameter("dataHome").length());
    }

    protected void configure(Configuration cl, javax.servlet.ServletContext ctx, PathConfig pc, PortalContext p) throws FileNotFoundException
    {
        String dataHome = ctx.getInitParameter("dataHome");
        FileResolver defaultSettings = createSettings(pc.getLfDir(), true, dataHome.length());
        if (listener != null) listener.setSecondary(defaultSettings);

        // A missing languages parameter makes parseLocales throw; the parsed list goes to cl.load
        // together with the look-and-feel streams.
        List languages = parseLocales(p.getParameter("languages"));
        cl.load(pc.openLfProperties(), pc.openLfParams(), defaultSettings, languages, pc.getAppRoot());
    }

    protected PathResolver createLayer(PathConfig pc, javax.servlet.ServletContext ctx)
    {
        PathResolver r = super.createLayer(pc, ctx);
        if (listener != null) listener.setPrimary(r);
        return r;
    }

    protected boolean isAndroid()
    {
        return System.getProperty("java.vendor").equalsIgnoreCase("The Android Project");
    }

    protected GpsSource createPositionSource() {
        return null;
    }

    protected CommandSink getHandler()
    {
        if (handler == null) handler = createHandler();
        return handler;
    }

}
