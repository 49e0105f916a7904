package com.briravio.android;

import android.content.Context;

/**
 * Base class that keeps a PlayerActions listener for subclasses; attach and detach both just store
 * the given listener and ignore the context, so detaching with null clears it.
 */
public abstract class PlayerHolder
{

    protected PlayerActions listener;

    public void attach(final PlayerActions listener, final Context context) {
        this.listener = listener;
    }

    public void detach(final PlayerActions listener, final Context context) {
        this.listener = listener;
    }

}
