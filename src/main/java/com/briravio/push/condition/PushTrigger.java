package com.briravio.push.condition;

import com.briravio.events.Listener;
import com.briravio.portal.schedule.ScheduleNode;
import com.briravio.cache.state.Counter;
import com.briravio.cache.state.CounterState;
import com.briravio.cache.state.StateBundle;
import com.briravio.server.log.Logger;

import java.util.Timer;

/**
 * Composite condition built from a node of the configuration
 * and identified by a key.
 */
public class PushTrigger extends CompositePushCondition implements Listener, PushSubscription
{    
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************
    
    /**
     * Full name of the node.
     */
    private final String fullName;
    /**
     * Key of the POI.
     */
    private String key;
    /**
     * Counter of the pushes of the trigger.
     */
    private final CounterState context;


    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates a trigger with an associated key limited to the node name
     * after its first '-'.
     * 
     * @param pushContext states of the device
     * @param pushCondition node
     * @param timer timer of the temporal conditions
     */
    public PushTrigger(StateBundle pushContext, ScheduleNode pushCondition, Timer timer)
    {
        this(pushContext, pushCondition, timer, false);
    }


    /**
     * Instantiates a trigger.
     * 
     * @param pushContext states of the device
     * @param pushCondition node containing the raise condition
     * @param timer timer of the temporal conditions
     * @param fullName <code>true</code> if the key is the full name of the node,
     * <code>false</code> if it is the part after the first '-'
     */
    public PushTrigger(StateBundle pushContext, ScheduleNode pushCondition, Timer timer, boolean fullName)
    {
        if(pushContext == null)
        {
            // Both inputs are required; the node name is read without its own null check.
            throw new NullPointerException("pushContext is null");
        }
        else
        if(pushCondition == null)
        {
            throw new NullPointerException("pushCondition is null");
        }

        this.fullName = pushCondition.getName();
        if(fullName)
        {
            this.key = this.fullName;
        }
        else
        {
            // Without a dash, indexOf returns -1 and the key is the whole name; "A-B-C" gives the
            // key "B-C".
            this.key = this.fullName.substring(this.fullName.indexOf("-") + 1);
        }
                
        // The counter is created before addTriggers because the counter trigger reads it through
        // getContext.
        this.context = new CounterState();
        
        addTriggers(pushContext, pushCondition, timer);
    }
    
    // ********************************************************************************************
    // Methods
    // ********************************************************************************************

    /**
     * Adds the triggers defined by the node.
     * 
     * @param context states of the device
     * @param condition node of the conditions
     * @param timer timer of the temporal conditions
     */
    private void addTriggers(StateBundle context, ScheduleNode condition, Timer timer)
    {
        // Creates a counter trigger 
        if((condition.getLevel() > 0))
        {
            if(Logger.getInstance().isEnabled())
            {
                Logger.getInstance().logAtLevel("PushTrigger > addTriggerCounter [" + condition.getLevel() + "]", 1);
            }
            // The node level is the push limit for this trigger, checked against its own counter.
            addCondition(new CounterTrigger(getContext(), condition.getLevel()));
        }

        // Creates a condition trigger 
        if((condition.getCategories() != null) && (condition.getCategories().length > 0))
        {
            if(Logger.getInstance().isEnabled())
            {
                Logger.getInstance().logAtLevel("PushTrigger > addTriggerCondition [" + condition.getCategories().length + "]", 1);
            }
            addCondition(new VerifiedConditionTrigger(context.getConditions(), condition.getCategories()));
        }
        
        // If a geographic range is defined, the position of the device must be valid
        if((condition.getExpression() != null))
        {
            if(Logger.getInstance().isEnabled())
            {
                Logger.getInstance().logAtLevel("PushTrigger > addTriggerGeographic []", 1);
            }
            addCondition(new GeographicTrigger(context.getPosition(), condition.getExpression()));
        }
        
        // Creates a temporal trigger
        if((condition.getChildren() != null) && (!condition.getChildren().isEmpty()))
        {
            if(Logger.getInstance().isEnabled())
            {
                Logger.getInstance().logAtLevel("PushTrigger > addTriggerTemporal [" + condition.getChildren().size() + "]", 1);
            }
            addCondition(new TemporalTrigger(context.getTime(), condition.getChildren(), timer));
        }
    }

    // ********************************************************************************************
    // PushSubscription
    // ********************************************************************************************

    /* (non-Javadoc)
     * @see com.briravio.push.condition.PushSubscription#getKey()
     */
    @Override
    public String getKey()
    {
        return key;
    }

    /* (non-Javadoc)
     * @see com.briravio.push.condition.PushSubscription#getContext()
     */
    @Override
    public Counter getContext()
    {
        return context;
    }
}
