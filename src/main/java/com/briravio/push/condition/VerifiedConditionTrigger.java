package com.briravio.push.condition;

import com.briravio.events.Event;
import com.briravio.events.Listener;
import com.briravio.cache.state.ConditionsState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Condition on the list of verified conditions of the device.
 */
public class VerifiedConditionTrigger extends AbstractPushCondition implements Listener 
{
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * List of verified conditions received from the device.
     */
    private final ConditionsState temporalContext;

    /**
     * Condition to be verified for the pushable state of the node.
     */
    private final List conditions;

    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates a condition trigger.
     * 
     * @param temporalState list of the current conditions from the caller
     * @param conditions list of the conditons
     */
    public VerifiedConditionTrigger(ConditionsState temporalState, String[] conditions)
    {
        super(false);
        if(temporalState == null)
        {
            throw new NullPointerException("temporalConditions is null");
        }
        else if(conditions == null || conditions.length == 0)
        {
            // An empty array throws the same NullPointerException as a null one.
            throw new NullPointerException("conditions is null or empty");
        }
        this.temporalContext = temporalState;
        this.conditions = Arrays.asList(conditions);
    }

    // ********************************************************************************************
    // AbstractCondition
    // ********************************************************************************************

    /* (non-Javadoc)
     * @see com.briravio.push.condition.AbstractPushCondition#clear()
     */
    @Override
    protected boolean clear()
    {
        boolean result = false;
        String[] verifieds = temporalContext.getVerified();
        // With no verified conditions reported the condition is never raised.
        if(verifieds != null && verifieds.length > 0)
        {
            // Checks if all the condition of the configuration match the list of verified conditions
            Set vs = new HashSet(Arrays.asList(verifieds));
            // Every configured condition must appear among the verified ones; extra verified
            // entries are allowed.
            result = vs.containsAll(conditions);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.briravio.push.condition.AbstractPushCondition#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean state)
    {
        if(state != isEnabled())
        {
            super.setEnabled(state);    
            
            // The condition listens to the conditions state only while enabled.
            if(isEnabled())
            {
                temporalContext.addObserver(this);
            }
            else
            {
                temporalContext.removeObserver(this);        
            }
        }
    }

    /* (non-Javadoc)
     * @see com.briravio.events.Listener#onEvent(com.briravio.events.Event)
     */
    @Override
    public void onEvent(Event value)
    {
        if("verifiedConditions".equals(value.getName()))
        {
            refreshRaised();
        }
    }
}
