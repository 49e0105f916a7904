/*
 * Mutable ControllerProvider: getController returns the IndexHolder last given to setController,
 * or null before the first call.
 */
package com.briravio.android;

public class ControllerHolder implements ControllerProvider
{

    private IndexHolder controller;

    @Override
    public IndexHolder getController() {
        return this.controller;
    }

    public void setController(final IndexHolder controller) {
        this.controller = controller;
    }

}
