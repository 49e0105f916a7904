package com.briravio.push.finder;

import com.briravio.events.Listener;
import com.briravio.portal.PathConfig;
import com.briravio.portal.Task;
import com.briravio.portal.core.CommandSink;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.schedule.ScheduleNode;
import com.briravio.portal.userlocator.UserPositions;
import com.briravio.cache.ConditionListener;
import com.briravio.cache.Loadable;
import com.briravio.cache.PageLoader;
import com.briravio.cache.SourceFactory;
import com.briravio.push.condition.DisplayType;
import com.briravio.push.condition.PushCondition;
import com.briravio.push.condition.PushSubscription;
import com.briravio.push.condition.PushTrigger;
import com.briravio.server.log.Logger;

import java.util.Map;

/**
 * Loader of rich POI on the clients devices when the condition is verified.
 * The POIs already sent to the device are ignored.
 */
public class PoiFinder extends PageLoader implements Listener, Loadable, Task 
{
    // ********************************************************************************************
    // Constants
    // ********************************************************************************************

    /**
     * Length of the placeholder string
     */
    protected static final int idPlaceholderLength = "#ID".length();

    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * Url template of the POI
     */
    protected String urlTemplate;
    /**
     * Handler of the push commands
     */
    protected CommandSink resultHandler;
        
    // ********************************************************************************************
    // Constructor
    // ********************************************************************************************

    /**
     * Constructor
     * 
     * @param urlTemplate Url template of the POI
     * @param resultHandler handler of pushed POI
     */
    protected PoiFinder(PathConfig conditions, Tree metadata, SourceFactory sources, int singles,
        UserPositions geometry, float offset, String urlTemplate, Map interval,
        int delay, CommandSink resultHandler)
    {
        super(conditions, metadata, sources, singles, geometry, offset, interval, delay);
        this.urlTemplate = urlTemplate;
        this.resultHandler = resultHandler;
    }

    // ********************************************************************************************
    // Methods
    // ********************************************************************************************

    /**
     * Notifies the listeners that a key has been pushed.
     * 
     * @param key POI
     */
    private void notifyListeners(String key)
    {
        if(listeners != null)
        {
            for(int i = 0; i < listeners.size(); i++)
            {
                ((ConditionListener) listeners.get(i)).onLoad(key);
            }
        }
    }

    @Override
    public void onPageAdded(PushCondition source)
    {
        if(Logger.getInstance().isEnabled())
        {
            Logger.getInstance().logAtLevel("POIFinderWithGeoTime > PropertyChangeEvent raised == true", 1);            
        }
         
        // The loop runs at most once; each break stands for an early exit, so a null key or a key
        // already held in the criteria ends processing with nothing pushed or recorded.
        while(source instanceof PushSubscription)
        {
            PushSubscription subscription = (PushSubscription)source;
            
            String key = subscription.getKey();
            // if the path element has been already sent, ignore the request
            if((key == null) || (hasCriteria(key)))            
            {
                break;
            }
            // Listeners hear of the key before the page or notification is dispatched, so they are
            // told even if the dispatch then throws.
            notifyListeners(key);
            
            DisplayType displayType = source.getDisplayType();
            // A condition with no display type falls back to showing the POI page.
            if(displayType == null)
            {
                displayType = DisplayType.DISPLAY_POI_PAGE;
            }
            switch(displayType)
            {
                // check for the notification
                case DISPLAY_POI_NOTIFICATION:
                {
                    displayNotification(key, source);
                    break;
                }
            
                /* displays the POI page  - default */
                case DISPLAY_POI_PAGE:
                default:
                {
                    displayPage(key, source);
                    break;
                }
            }
            
            // add this key as opened
            getState().getConditions().verify(key);
            subscription.getContext().increment();
            getKeys().add(subscription);

            // limit the stored criteria to 2
            criteria.add(key);
            if(criteria.size() > 2)
            {
                criteria.removeFirst();
            }
            break;
        }
    }

    /**
     * Reinitializes the loader with new settings.
     * 
     * @param query Url template of the POI
     * @param resultHandler handler of pushed POI
     */
    protected void init(PathConfig conditions, Tree metadata, SourceFactory sources, int singles,
        UserPositions geometry, float offset, String query, Map interval, int delay, CommandSink resultHandler)
    {
        super.init(conditions, metadata, sources, singles, geometry, offset, interval, delay);
        this.urlTemplate = query;
        this.resultHandler = resultHandler;
    }

    @Override
    public PushCondition createCondition(ScheduleNode node)
    {
        return new PushTrigger(getState(), node, getTimer());
    }

    /**
     * Displays the notification of an available POI.
     * 
     * @param key POI
     * @param source subscription of the POI
     */
    protected void displayNotification(String key, PushCondition source)
    {
        // A notification is currently dispatched exactly like a full page push.
        displayPage(key, source);
    }

    /**
     * Builds the URL of the POI.
     * 
     * @param key POI
     * @return URL of the POI
     */
    protected String buildPushUrl(String key)
    {        
        int i = 0;
        // create a buffer for the parameters replacement
        StringBuffer buffer = new StringBuffer();
        buffer.append(urlTemplate);
        // replace the id placeholders with the key
        i = buffer.indexOf("#ID");
        while(i != -1)
        {
        	buffer.replace(i, i+idPlaceholderLength, key);
            i = buffer.indexOf("#ID", i+idPlaceholderLength);
        }
        // the push parameter
        buffer.append("&pushed=true");
        // a timestamp parameter
        buffer.append("&TS=");buffer.append(System.currentTimeMillis());
    
        return buffer.toString();
    }

    /**
     * Displays the page to the client.
     * 
     * @param key POI
     * @param source subscription of the POI
     */
    protected void displayPage(String key, PushCondition source)
    {
        resultHandler.dispatchRaw(buildPushUrl(key));
    }

    @Override
    public void onPageRemoved(PushCondition source)
    {
        if(Logger.getInstance().isEnabled())
        {
            Logger.getInstance().logAtLevel("POIFinderWithGeoTime > PropertyChangeEvent raised == false !", 1);
        }
    }

    @Override
    public void onPageInactive(PushCondition source)
    {
        if(Logger.getInstance().isEnabled())
        {
            Logger.getInstance().logAtLevel("POIFinderWithGeoTime > PropertyChangeEvent not pushable", 1);
        }
    }    
}
