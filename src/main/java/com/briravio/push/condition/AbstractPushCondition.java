package com.briravio.push.condition;

import com.briravio.events.Listener;
import com.briravio.events.ListenerList;

/**
 * Abstact condition which notifies changes of its <code>raised</code> state.
 */
public abstract class AbstractPushCondition implements PushCondition
{

    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * Indicates if the condition must be locked for the current POI.
     */
    private boolean immutable;
    /**
     * Indicates if the condition is enabled.
     */
    private boolean enabled;
    /**
     * Represents who and how to push a POI to the device.
     */
    private DisplayType displayType;
    /**
     * Group of observers of the condition.
     */
    protected final ListenerList notifier = new ListenerList(this);
    /**
     * Indicates if the condition is raised.
     */
    private boolean raised;

    // ********************************************************************************************
    // Constructor
    // ********************************************************************************************
    
    /**
     * Instantiates a abstract condition with default state of <code>false</code>.
     */
    public AbstractPushCondition()
    {
        this(false);
    }


    /**
     * Instantiates a abstract condition.
     * 
     * @param state default state of the condition
     */
    public AbstractPushCondition(boolean state)
    {
        this.raised = state;
    }

    // ********************************************************************************************
    // Methods
    // ********************************************************************************************

    /* (non-Javadoc)
     * @see com.briravio.push.condition.PushCondition#isRaised()
     */
    @Override
    public final boolean isRaised()
    {
        return raised;
    }

    /**
     * Verifies if the pusblishing of the linked POI is allowed.
     * 
     * @return <code>true</code> if the publishing of the POI is allowed, 
     * <code>false</code> otherwise
     */
    protected abstract boolean clear();

    /**
     * Refreshes the <code>raised</code> state with a reevaluation of the condition 
     * encapsulation.
     * 
     * @see AbstractPushCondition#clear()
     */
    public void refreshRaised()
    {
        // The observers are notified only when the reevaluated value differs from the current one.
        setRaised(clear());
    }
    
    /* (non-Javadoc)
     * @see com.briravio.push.condition.PushCondition#addObserver(com.briravio.events.Listener)
     */
    @Override
    public final void addObserver(Listener listener)
    {
        this.notifier.addListener(listener);
    }

    /* (non-Javadoc)
     * @see com.briravio.push.condition.PushCondition#removeObserver(com.briravio.events.Listener)
     */
    @Override
    public final void removeObserver(Listener listener)
    {
        this.notifier.removeListener(listener);
    }

    /**
     * Sets the value of the <code>raised</code> state. If the new value is 
     * different than the current value, the observers are notified with a new event.
     * 
     * @param value new raised state
     * @see PushCondition#isRaised()
     */
    public void setRaised(boolean value)
    {
        // generate an event only if the value is changed
        if(value != this.raised)
        {
            boolean old = this.raised;
            this.raised = value;
            this.notifier.firePropertyChange("raised", old, this.raised);
        }
    }

    /**
     * Verifies if the condition is activated.
     * 
     * @return <code>true</code> if the POI is activated, <code>false</code> otherwise
     */
    public final boolean isEnabled()
    {
        return enabled;
    }


    /**
     *  Enables or disables the linked POI.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        if(enabled != this.enabled)
        {
            boolean old = this.enabled;
            this.enabled = enabled;
            this.notifier.firePropertyChange("enabled", old, this.enabled);
        }
    }

    /**
     * Verifies that the <code>immutable</code> state is 'on'.
     * 
     * @return <code>true</code> if the condition is locked, 
     * <code>false</code> otherwise
     */
    @Override
    public boolean isImmutable()
    {
        return immutable;
    }


    /**
     * Sets the <code>immutable</code> state of the POI.
     * If the new value is different than the current value, the observers are notified 
     * with a new event.
     * 
     * @param flag <code>true</code> if the condition is locked, 
     * <code>false</code> otherwise
     */
    public void setImmutable(boolean flag)
    {
        // generate an event only if the value is changed
        if(flag != this.immutable)
        {
            boolean old = this.immutable;
            this.immutable = flag;
            // The property name is spelled "immuable"; CompositePushCondition listens for this
            // exact name, so both must change together.
            notifier.firePropertyChange("immuable", old, this.immutable);
        }
    }

    /* (non-Javadoc)
     * @see com.briravio.push.condition.PushCondition#getDisplayType()
     */
    @Override
    public DisplayType getDisplayType()
    {
        return this.displayType;
    }
}
