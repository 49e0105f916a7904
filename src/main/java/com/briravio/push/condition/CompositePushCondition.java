package com.briravio.push.condition;

import com.briravio.events.Event;
import com.briravio.events.Listener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Condition composed of one or several conditions.
 * The condition is raised when all of its conditions are raised.
 *
 */
public class CompositePushCondition extends AbstractPushCondition implements Listener
{
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * List of conditions to verify to publish a POI.
     */
    private final List conditions;

    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates a trigger with an initial state of <code>false</code>.
     */
    public CompositePushCondition()
    {
        super(false);
        this.conditions = new ArrayList();
    }

    // ********************************************************************************************
    // Methods
    // ********************************************************************************************

    /**
     * Evaluates the immutability of the trigger based on the immutability
     * of the conditions it is tracking for changes ({@link #isImmutable()}).
     * 
     * @return <code>true</code> if there is no condition, if one condition is immutable
     * and not raised, or if all the conditions are immutable and raised,
     * <code>false</code> otherwise
     */
    private boolean aggregateState()
    {
        // With no conditions the result is true. Otherwise it is true when any condition is
        // immutable and not raised, or when every condition is immutable and raised.
        boolean flag = true;
        if(!conditions.isEmpty())
        {
            flag = false;
            boolean immutable = true;
            Iterator i = conditions.iterator();
            while(i.hasNext())
            {
                // retrieves the current state
                PushCondition state = (PushCondition)i.next();
                // verify the current immutability
                if(flag || (state.isImmutable() && !state.isRaised()))
                {
                    flag = true;
                }
                // verify the current immutability
                if(immutable && (!state.isImmutable() || !state.isRaised()))
                {
                    immutable = false;
                }
            }
            flag = flag || immutable;
        }
        return flag;                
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
        // True when all conditions are raised, including when there are none; the scan stops at
        // the first one not raised.
        boolean flag = true;
        Iterator i = conditions.iterator();
        while(flag && i.hasNext())
        {
            PushCondition state = (PushCondition)i.next();
            flag = state.isRaised();
        }
        return flag;
    }

    /* (non-Javadoc)
     * @see com.briravio.events.Listener#onEvent(com.briravio.events.Event)
     */
    @Override
    public void onEvent(Event value)
    {
        if("raised".equals(value.getName()))
        {
            // A child raised to true triggers a full reevaluation, since the others may still be
            // down; a child dropping to false lowers this condition directly.
            if(Boolean.TRUE.equals(value.getValue()))
            {
                refreshRaised();
            }
            else
            {
                setRaised(false);
            }
        }
        else if("immuable".equals(value.getName()))
        {
            // Both branches recompute the aggregate immutability the same way.
            if(((Boolean) value.getValue()).booleanValue())
            {
                setImmutable(aggregateState());                
            }
            else
            {
                setImmutable(aggregateState());
            }        
        }    
    }

    /**
     * Adds a leaf to the trigger.
     * 
     * @param value child node
     */
    public void addCondition(PushCondition value)
    {
        // The composite subscribes to each child so it is told about their raised and immutability
        // changes.
        value.addObserver(this);
        conditions.add(value);
    }


    /* (non-Javadoc)
     * @see com.briravio.push.condition.AbstractPushCondition#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean flag)
    {
        // Enabling or disabling is applied to this condition first, then passed to every child.
        super.setEnabled(flag);
        Iterator i = conditions.iterator();
        while(i.hasNext())
        {
            PushCondition node = (PushCondition)i.next(); 
            node.setEnabled(flag);
        }
    }
}
