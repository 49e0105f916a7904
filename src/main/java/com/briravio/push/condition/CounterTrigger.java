/*
 * Keeps a condition raised while a push counter stays under a limit, re-checking it each time the
 * counter reports a change. Enabling the trigger subscribes it to the counter and disabling
 * unsubscribes it, so a disabled trigger keeps whatever raised state it last had.
 */
package com.briravio.push.condition;

import com.briravio.events.Event;
import com.briravio.events.Listener;
import com.briravio.cache.state.Counter;

/**
 * Condition on the counter.
 */
public class CounterTrigger extends AbstractPushCondition implements Listener 
{
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * Counter of the pushes.
     */
    private final Counter counterContext;
    /**
     * Maximum count, no limit if not positive.
     */
    private final int threshold;

    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates a counter trigger.
     * 
     * @param counterContext counter of the pushes
     * @param threshold maximum count
     */
    public CounterTrigger(Counter counterContext, int threshold)
    {
        // Starts raised, so the condition holds before any counter event has been seen.
        super(true);
        if(counterContext == null)
        {
            throw new NullPointerException("counterContext is null");
        }
        this.counterContext = counterContext;
        this.threshold = threshold;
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
        // A threshold of zero or less means no limit; with a threshold of 3, counts 0, 1 and 2
        // give true and a count of 3 gives false.
        return ((threshold <= 0) || (counterContext.getCount() < threshold));
    }

    /* (non-Javadoc)
     * @see com.briravio.push.condition.AbstractPushCondition#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean state)
    {
        // Acting only on an actual change means the counter observer is added or removed once per
        // transition.
        if(state != isEnabled())
        {
            super.setEnabled(state);
            if(isEnabled())
            {
                counterContext.addObserver(this);
            }
            else
            {
                counterContext.removeObserver(this);        
            }
        }
    }

    /* (non-Javadoc)
     * @see com.briravio.events.Listener#onEvent(com.briravio.events.Event)
     */
    @Override
    public void onEvent(Event value)
    {
        // Other event names are ignored; refreshRaised notifies observers only if the result
        // differs from the current raised state.
        if("counter".equals(value.getName()))
        {
            refreshRaised();
        }
    }
}
