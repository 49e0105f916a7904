/*
 * Handler that renders a quiz answer page for the id request parameter. It gathers portal services
 * from the servlet context, looks the page up in the profile database, picks one of two layouts
 * from the page's structure, and writes either the HTML the layout creates or an error text. Both
 * layouts are built once in the constructor and shared by every request this instance serves.
 */
package com.briravio.application.paysdesnestes.info;

import com.briravio.application.BaseRequestHandler;
import com.briravio.font.FontController;
import com.briravio.font.FontKeys;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.config.Arguments;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.scheduler.TaskScheduler;

import java.io.IOException;
import java.util.Map;

public class QuizPage extends BaseRequestHandler {
    /**
     * Layout used unless the page's structure starts with 360; it is created with this handler as
     * owner.
     */
    protected ComponentFactory defaultStrategy;
    /**
     * Layout chosen when the first left id of the page's structure is 360.
     */
    protected ComponentFactory alternateStrategy;

    public QuizPage(){
        defaultStrategy = new DefaultLayout(this);
        alternateStrategy = new AltLayout(this);
    }
    
    @Override
    protected void process(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response) throws IOException{
        final javax.servlet.ServletContext componentContext = getServletContext();
        final ErrorResponder responder = (ErrorResponder)componentContext.getAttribute(PortalKeys.responder);
        final TaskScheduler scheduler = (TaskScheduler)componentContext.getAttribute(PortalKeys.scheduler);
        final PortalContext ctx = (PortalContext)componentContext.getAttribute(PortalKeys.portalContext);
        final Configuration config = (Configuration)ctx.getValue(PortalKeys.configuration);
        final FontController fontController = (FontController)componentContext.getAttribute(FontKeys.name);
        
        // The newest history entry (this answer request) is taken off before rendering, so going
        // back does not return to the answer page.
        UrlHistoryUtils.getHistory(componentContext).push(UrlHistoryUtils.lastUrl(componentContext), 1);
        final Broker broker = ctx.getProfileDatabase();
        
        try{
            // beginTask sits inside the try, so the finally calls endTask on every path out,
            // including the early return after a lookup failure.
            scheduler.beginTask();
            final Map params = collectParameters(request);
            final String pageId = (String)params.get("id");
            Tree page = null;
            Structure structure = null;
            // The default layout stays unless the structure says otherwise: a null or empty
            // leftIds array keeps it, leftIds [360, 5] switches to the alternate, and [80] does
            // not.
            ComponentFactory pageTemplate = defaultStrategy;
            try {
                page = broker.getRef(pageId);
                // If page lookup fails, the missing-page error is written, as the link handler
                // writes it, and no layout is built.
                structure = broker.getSchema().getStructure(page.getDepth());
                
                final int[] structureIds = structure.leftIds();
                if((structureIds != null) && (structureIds.length != 0)){
                    if(structureIds[0] == 360){
                        pageTemplate = alternateStrategy;
                    }
                }
            } catch (BrokerException e) {
                e.printStackTrace();
                responder.writeError(response, LanguageManager.translateKey("error.link.to.ifoi.not.available"));
                return;
            }
            final PathResolver resolver = (PathResolver)ctx.getValue(PortalKeys.pathResolver);
            // The arguments are positional: configuration, portal context, path resolver,
            // structure, request parameters, font controller and profile database, in that order.
            Arguments args = new Arguments(new Object[]{config, ctx, resolver, structure, params, fontController, ctx.getProfileDatabase()});

            try {
                // The created component is cast to LabelComponent; a ConfigException from the
                // layout is turned into a fixed, untranslated error text.
                final LabelComponent component = (LabelComponent)pageTemplate.create(page, args);
                responder.writeHtmlFromResult(response,  component );
            } catch (ConfigException e) {
                e.printStackTrace();
                responder.writeError(response, "cannot get quiz anwser page !");
            }
        }
        finally{
            scheduler.endTask();
        }
    }
}
