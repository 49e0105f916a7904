package com.briravio.push.condition;

import com.briravio.events.Listener;

/**
 * Condition attached to the POI raised when a device may receive the message holding the POI.
 */
public interface PushCondition 
{
    /**
     * Sets the <code>enabled</code> state of the POI.
     * If the new value is different than the current value, the observers are notified 
     * with a new event.
     * 
     * @param value new value of the state
     */
    public void setEnabled(boolean value);
    
     /**
      * Verifies that it is possible to push or to display a POI to a device.
      * 
      * @return <code>true</code> if all the required conditions are verified, 
      * <code>false</code> otherwise
      */
     public boolean isRaised();

    /**
     * Verifies if the condition is immutable.
     * 
     * @return <code>true</code> if the condition is locked, 
     * <code>false</code> otherwise
     */
    public boolean isImmutable();

    /**
     * Returns the rendering type of the POI.
     * 
     * @return rendering type of the POI
     */
    public DisplayType getDisplayType();

    /**
     * Register a listener to the state. 
     * 
     * @param listener listener receiving the changes
     */
    public void addObserver(Listener listener);
    
    /**
     * Unregister a listener from the publisher. 
     * 
     * @param listener listener to remove
     */
    public void removeObserver(Listener listener);
}
