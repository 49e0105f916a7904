package com.briravio.push.condition;

/**
 * Enumeration of possible values for the rendering type 
 * of a proactive POI.
 */
public enum DisplayType
{
    /**
     * The POI page is displayed.
     */
    DISPLAY_POI_PAGE,
    /**
     * A notification of the POI is displayed.
     */
    DISPLAY_POI_NOTIFICATION;
}
