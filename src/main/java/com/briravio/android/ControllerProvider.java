package com.briravio.android;

/**
 * Single-method source of the current IndexHolder, implemented here by ControllerHolder.
 */
public interface ControllerProvider
{

    IndexHolder getController();

}
