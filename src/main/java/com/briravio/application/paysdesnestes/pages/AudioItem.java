package com.briravio.application.paysdesnestes.pages;

/**
 * Represents an audio item that has to be displayed into a list.
 */
public class AudioItem extends PoiItem {
	public int index;
	public String audioUrl;
	public boolean autoplay;
	public int autoplayDelay;
	/**
	 * Instantiates a new AudioItem.
	 * 
	 * @param poiId         the identifier of the poi
	 * @param index         index of the audio player
	 * @param videoId       the audio file
	 * @param pageUrl       the resolved url of the audio
	 * @param autoplay      true if the audio starts automatically
	 * @param autoplayDelay delay before the audio starts
	 * @param title         the displayed poi name
	 * @param visited       true if the audio has already been visited
	 */
	public AudioItem(PoiListBuilder list, String poiId, int index, String videoId,
			String pageUrl, boolean autoplay, int autoplayDelay, String title, boolean visited) {
		super(list);
        this.poiId = poiId;
        this.index = index;
        this.audioUrl = videoId;
        infoUrl = pageUrl;
        this.autoplay = autoplay;
        this.autoplayDelay = autoplayDelay;
        // Alternative name
        this.name = title;
        this.alreadyVisited = visited;
        // Audio items never carry a position, so they sort last in a scroll-ordered list.
        this.scrollPosition = -1;
        if (visited) {
        	// cssClasses was set to "" by the PoiItem constructor, so this yields "
        	// already_visited" with a leading space.
        	cssClasses += " already_visited";
        }
	}

}
