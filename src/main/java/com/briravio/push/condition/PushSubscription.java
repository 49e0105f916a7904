package com.briravio.push.condition;

import com.briravio.cache.state.Counter;

/**
 * Condition attached to a subscription.
 */
public interface PushSubscription extends PushCondition
{
    /**
     * Returns the key of the subscription.
     * 
     * @return key of the subscription
     */
    public String getKey();

    /**
     * Returns the counter attached to the subscription.
     * 
     * @return counter
     */
    public Counter getContext();
}
