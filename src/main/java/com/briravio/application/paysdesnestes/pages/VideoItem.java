package com.briravio.application.paysdesnestes.pages;

/**
 * Represents a video item that has to be displayed into a list.
 */
public class VideoItem extends PoiItem {
	// index of the video player
	public int index;
	// watch url, or the video duration in poi lists
	public String videoUrl;
	// the identifier of the corresponding player id
	String playerId;
    // autoplay
    public boolean autoplay;
    // start time
    public int startTime;
    // video dimension
    public int width, height;
    // video poster url
    public String poster;
    
	/**
	 * Instantiates a new VideoItem without poster.
	 * 
	 * @param poiId         the identifier of the poi
	 * @param pageUrl       the url of the video containing page
	 * @param title         the displayed poi name
	 * @param width         video width
	 * @param height        video height
	 */
	public VideoItem(PoiListBuilder list, String poiId, int index, String videoId,
	                 String pageUrl, String watchUrl, boolean autoplay, 
	                 int startTime, String title, boolean  visited, int width, int height) {
	    // Delegates with a null poster.
	    this(list, poiId, index, videoId, pageUrl, watchUrl, autoplay, startTime, title, visited, width, height, null);
	}
	
    /**
     * Instantiates a new VideoItem.
     * 
     * @param poiId         the identifier of the poi
     * @param pageUrl       the url of the video containing page
     * @param title         the displayed poi name
     * @param width         video width
     * @param height        video height
     * @param poster        the url of the image to display until the video is retrieved
     */
	 public VideoItem(PoiListBuilder list, String poiId, int index, String videoId,
	                  String pageUrl, String watchUrl, boolean autoplay, 
	                  int startTime, String title, boolean  visited, int width, int height, String poster) {
		super(list);
        this.poiId = poiId;
        this.index = index;
        // videoId is stored as playerId, and the script builders emit it as videoPlayerId.
        this.playerId = videoId;
        this.infoUrl = pageUrl;
        this.videoUrl = watchUrl;
        this.autoplay = autoplay;
        this.startTime = startTime;
        // Alternative name
        this.name = title;
        this.alreadyVisited = visited;
        this.width = width;
        this.height = height;
        // Video items have no position, so they sort after the positioned items.
        this.scrollPosition = -1;
        this.poster = poster;
        if (visited) {
        	cssClasses += " already_visited";
        }
	}

}
