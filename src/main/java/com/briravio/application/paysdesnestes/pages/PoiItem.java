package com.briravio.application.paysdesnestes.pages;

/**
 * Represents a regular item of a list that has to be displayed into a list.
 * An item shall be of kind: POI, AUDIO, VIDEO
 */
public abstract class PoiItem {
    // the identifier of the poi
    public String poiId;
    // url of the information page
    public String infoUrl;
    // displayed name
    public String name;
    // true if the POI has alrready been visited
    public boolean alreadyVisited;
    // Position of the point used for sorting, -1 if none
    public float scrollPosition;
    // Indicates whether the item should be visible
    public boolean hidden;
    // CSS classes to add to the container
    public String cssClasses;
    // A reference back to the list builder that created the object
    final PoiListBuilder list;

    public PoiItem(PoiListBuilder list) {
        this.list = list;
        // Starts as an empty string so subclasses can append classes without a null check.
        cssClasses = "";
    }
}
