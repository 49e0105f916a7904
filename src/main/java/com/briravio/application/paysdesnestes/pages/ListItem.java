package com.briravio.application.paysdesnestes.pages;

/**
 * Represents an item that has to be displayed into a list.
 */
public class ListItem extends PoiItem {
	// url of the icon / thumbnail
	public String iconUrl;
	// alternative title
	public String subtitle;
	// extra detail (only first element of the list)
	public String detail;
	
	/**
	 * Instantiates a new ListItem.
	 * 
	 * @param poiId		the identifier of the poi
	 * @param pageUrl	the url of the contained page
	 * @param title		the displayed poi name
	 */
	public ListItem(PoiListBuilder list, String poiId, String pageUrl, String title) {
		super(list);
        this.poiId = poiId;
        infoUrl = pageUrl;
        // Main name
        this.name = title;
	}

	/**
	 * Instantiates a new ListItem.
	 * 
	 * @param poiId			the identifier of the poi
	 * @param infoUrl		the url of the information page
	 * @param iconUrl		the url of the icon to display in the list (can be null)
	 * @param title			the displayed poi name
	 * @param description	an alternative text to display as description
	 * @param addCssClasses additional css classes to add to the list entry
	 * @param alreadyVisited is the element already visited
	 */
	public ListItem(PoiListBuilder list, String poiId, String infoUrl, String iconUrl, String title, String description,
			boolean alreadyVisited, String addCssClasses ) {
			super(list);
			this.poiId = poiId;
			this.infoUrl = infoUrl;
			this.iconUrl = iconUrl;
			// Main name
			this.name = title;
			// Alternative name
			this.subtitle = description==null || description.length()==0 ? null : description;
			this.alreadyVisited = alreadyVisited;
			this.scrollPosition = -1;
			this.detail = null;
			this.hidden = false;
			// A null class becomes "", keeping the appended visited class free of a "null" prefix.
			this.cssClasses = addCssClasses==null?"":addCssClasses;
			if (alreadyVisited) {
				cssClasses += " already_visited";
			}
	}
	
	/**
	 * Instantiates a new ListItem.
	 * 
	 * @param poiId         the identifier of the poi
	 * @param infoUrl       the url of the information page
	 * @param iconUrl       the url of the icon to display in the list (can be null)
	 * @param title         the displayed poi name
	 * @param alreadyVisited is the element already visited
	 * @param scrollPosition a value to use in an ordering function, also shown as distance
	 * @param addCssClasses additional css classes to add to the list entry
	 */
	public ListItem(PoiListBuilder list, String poiId, String infoUrl, String iconUrl, String title, 
			boolean alreadyVisited, float scrollPosition, String addCssClasses) {
	        super(list);
	        this.poiId = poiId;
	        this.infoUrl = infoUrl;
	        this.iconUrl = iconUrl;
	        // Main name
	        this.name = title;
	        // Alternative name
	        this.subtitle = list.formatDistanceSubtitle(scrollPosition);
	        this.alreadyVisited = alreadyVisited;
	        this.scrollPosition = scrollPosition;
	        this.detail = null;
	        this.hidden = false;
	        this.cssClasses = addCssClasses==null?"":addCssClasses;
	        if (alreadyVisited) {
	        	cssClasses += " already_visited";
	        }
	}
	
	/**
	 * Sets the detail of the list item.
	 * 
	 * @param 	detail	the extra detail to show
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

}
