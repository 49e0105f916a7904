package com.briravio.application.paysdesnestes.pages;

import com.briravio.android.video.VideoDurationSource;
import com.briravio.page2.LanguageManager;
import com.briravio.m.pages.PageList;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.NodeFormatter;
import com.briravio.portal.tree.NodeInfo;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.geometry.polygon.PolygonDistance;
import com.briravio.portal.distance.DistanceCalculator;
import com.briravio.portal.resource.PathResolver;
import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.PositionList;
import com.briravio.portal.userlocator.gps.GpsSource;
import com.briravio.visited.VisitTracker;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * <p>This abstract class implements various routines for creating scripts that show poi or group lists.
 * In addition methods to create the different types of list items (list, audio, video) are defined.</p>
* @h2titleHierarchy Pages generation
 */
public abstract class PoiListBuilder extends PageBase2 {

	/**
	 * Return a position as a value that can be used to sort the elements
	 * @param poi The poi
	 * @param polygonDist the distance evaluator, or null
	 * @param profile the profile database
	 * @return a float value that can be used for sorting, -1 if none.
	 */
	protected float getElementPosition(Tree poi, PolygonDistance polygonDist, Broker profile) {
		// -1 is the "no position" marker, which formatDistanceSubtitle and ByScrollComparator both test
		// for; it is kept when there is no evaluator or the root is not visible.
		float scrollPos = -1;
		TreeMeta root = poi.getRoot();

		if ((polygonDist!=null) && (root.isVisible())) {
			scrollPos = polygonDist.evaluateCost(root, profile);
		}
		return scrollPos;
	}

	/**
	 * Returns a formated distance as a string
	 * @param distance distance as a float
	 * @return the formated distance.
	 */
	protected String formatDistanceSubtitle(float distance) {
		String displayedDistance = "";
		// Exact comparison with the -1 sentinel, so an unpositioned item gets an empty subtitle
		// instead of a distance.
		if (distance!=-1) {
			displayedDistance = LanguageManager.translateKey("A") + " " + formatDistance(distance);
		}
		return displayedDistance;
	}

	/**
	 * Returns the poi thumbnail or its next group parent's thumbnail
	 * @param info The element information
	 * @param level The group type of the element
	 * @param args The component arguments
	 * @return The thumbnail url
	 */
	protected String getThumbnail(final Tree info, final int level, ArgumentList args) {
	
		// Get the current configuration bean
		Configuration config = (Configuration)((PortalContext)args.findInstance(PortalContext.class)).getValue(PortalKeys.PAGE_CONFIGURATION);
		PathResolver locator = (PathResolver) args.findInstance(PathResolver.class);
		// Get the thumbnail of the element
		NodeInfo thumbnail = info.getInfo(getCategoryLevel(level));
		String thumb = null;
		// An explicit thumbnail takes priority; the menu file is consulted only when the thumbnail
		// node is missing or has an empty title.
		if (thumbnail==null || thumbnail.getTitle()==null || thumbnail.getTitle().length()==0) {
			// If no thumbnail is defined, get  the thumbnail file
			NodeInfo menu = info.getInfo(getMenuKind(level));
			if (menu!=null && menu.getTitle()!=null && menu.getTitle().length()!=0) {
				if (menu.getTitle().equals("diaporama.swf")) {
					// In case of a 'diaporama to show' use the first slide when the filters match
					FilterSet filters = config.findMedia(menu.getTitle());
					// Without a media filter no slide is used, so no thumbnail is taken from it.
					if (filters!=null && filters.matches(menu.getSummary())) {
						List slides = null;
						if (filters!=null) {
							slides = buildFlashSlides(filters);
						}
						// Only the first slide's text is used; an empty or null slide list yields
						// no thumbnail.
						thumb = slides!=null && slides.size()>=1 ? ((SlideItem) slides.get(0)).text : null;
					}
				} else {
					// Use the menu file if it is an image
					thumb = menu.getTitle().toLowerCase().endsWith(".jpg") || menu.getTitle().toLowerCase().endsWith(".jpeg") ||
					menu.getTitle().toLowerCase().endsWith(".png") ? menu.getTitle() : null;
				}
			}
	    } else {
			// The element has a thumbnail
			// Display it if it's a regular file name
			if (thumbnail.getTitle().toLowerCase().endsWith(".jpg") || thumbnail.getTitle().toLowerCase().endsWith(".jpeg")
				|| thumbnail.getTitle().toLowerCase().endsWith(".png")) {
				thumb = thumbnail.getTitle();
			}
		}
		// Only names ending in .jpg, .jpeg or .png (case-insensitive) reach the resolver; anything
		// else gives null so the caller can fall back to a configured icon.
		if (thumb==null) {
			return null;
        } else {
	        // resolve the thumbnail path
	        return locator.resolve(thumb, true);
		}
	}
	
	/**
	 * Returns the icon URL to be used for the element in a poi list
	 * First uses a priority icon from the page properties if defined
	 * Then evaluates if a thumbnail can be used if the element is a group/image
	 * Then uses the specific icon values from the page properties
	 * @param info the element information
	 * @param args the component arguments
	 * @return the poi icon url
	 */
	protected String getIconUrl(Tree info, ArgumentList args) {
		String urlIcon = null;

		// 1. Get the profile to get the group structure
		Broker profile = (Broker)args.findInstance(Broker.class);
		// The group type is the first left id of the structure at the element's depth; the same
		// lookup is repeated in buildItems, buildItemsOfType and getListClass.
		Structure groupStructure = profile.getSchema().getStructure(info.getDepth());
		int groupType = groupStructure.leftIds()[0];
		
		// 2. Get the page properties 
        Configuration config = (Configuration)((PortalContext)args.findInstance(PortalContext.class)).getValue(PortalKeys.PAGE_CONFIGURATION);
		
		// 3. Check whether a prioritary icon url has been defined for the current poi the page properties 
		urlIcon = config
				.resolveResource("list.priority.icon.", info.getTitle(), info.getDepth(), groupType);
        // A non-empty priority icon overrides both the thumbnail and the regular list icon.
        if (urlIcon!=null && urlIcon.length()!=0) {
            return ((PathResolver)config.getLocator()).resolve(urlIcon, true);
        }

        // 4. If the poi is an image, and there is a thumbnail use as default instead
		// of using a specific icon
		if (isImageType(groupType)||isGroupType(groupType)) {
			// A null thumbnail falls through to the regular "list.icon." property.
			urlIcon = getThumbnail(info, groupType, args);
			if (urlIcon!=null) {
				return urlIcon;
			}
		}

		// 5. Get the specific icon url for the current poi from the page properties 
		urlIcon = config
				.resolveResource("list.icon.", info.getTitle(), info.getDepth(), groupType);

		//6. Resolve the url or return null if no url 
		if (urlIcon!=null && urlIcon.length()!=0) {
		    return ((PathResolver)config.getLocator()).resolve(urlIcon, true);
		} else {
			return null;
		}
	}
	
	/**
	 * The URL to be used when an item of a poi list is selected : that is representation of poi in the information page
	 * @param info The poi information
	 * @param from from where the information page is to be called
	 * @return The Url for the item
	 */
	protected String getInfoUrl(TreeMeta info, String from,ArgumentList args) {
		// Without a from value the link closes right after the id. With one it also carries from
		// and the current scroll position, taken in the browser through currentScroll() when the
		// link runs.
		return "javascript:jsGo.go('getInfoFoi?id=" + info.getKey() + (from==null?"')":"&from=" + from + "&vpos=' + currentScroll())");
	}
	
	/**
	 * Build list items from a poiList given in input
	 * @return the list items
	 */
	protected List buildItems(PageList poiList, ArgumentList args) {
        Broker profile = ((PortalContext)args.findInstance(PortalContext.class)).getProfileDatabase();
		VisitTracker visitTracker = (VisitTracker)args.findInstance(VisitTracker.class);
		List itemList = new LinkedList();
		// Items keep the page order of poiList; no sorting is done here.
		for (int i=0; i<poiList.getPageCount(); i++) {
			// Process items of the list
			Tree finfo = (Tree)poiList.getPage(i);
	
			// Get the POI information page link
			String linkFoi = getInfoUrl(finfo.getRoot(), poiList.getName(),args);

			// Get the activity status
			boolean visited = visitTracker.hasVisited(finfo.getTitle());
			
			// Get the iconUrl
			String icon = getIconUrl(finfo, args);
			
			// Get item name
			String text = finfo.getName();
			// Get item description
			String itemDescription = null;
			Structure groupStructure = profile.getSchema().getStructure(finfo.getDepth());
			// Groups 80 and 30 get a subtitle from fields 5 and 6 respectively; other groups get
			// none.
			if (groupStructure.leftIds()[0] == 80) {
				// For group 80, show field 5 next to the title of the poi
				itemDescription = NodeFormatter.formatValueAt(finfo, groupStructure, 80, 5);
			} else if (groupStructure.leftIds()[0] == 30) {
			    // For group 30, show field 6 next to the title of the poi
				itemDescription = NodeFormatter.formatValueAt(finfo, groupStructure, 30, 6);
			}

			// Get the list class name from the page properties
			String listClassName = getListClass(finfo, args);
			// Build the list item and set its values
			ListItem listItem = new ListItem(this, finfo.getTitle(), linkFoi,
				icon, text, itemDescription, visited, listClassName);

			// If the current poi is the first item of the list, show it as the destination point
			if (i==0) {
				listItem.setDetail(this.getGeoNavLink(finfo, args));
			}
			
			// Add current item to the items list
			itemList.add(listItem);
		}
	
		return itemList;
	}
	
	/**
	 * Build list items from a poiList given in input with their position on the user's screen
	 * @param type the kind of list to build; type 2 orders the items by distance to the user,
	 * type 3 orders them by name
	 * @return the list items
	 */
	protected List buildItemsOfType(PageList poiList, ArgumentList args, int type) {
		// Get profile database instance
		PortalContext context = (PortalContext)args.findInstance(PortalContext.class);
		Broker profile = context.getProfileDatabase();
		// Get path resolver instance
		PathResolver locator = (PathResolver) args.findInstance(PathResolver.class);
		// Get visiteTracker instance
		VisitTracker visitTracker = (VisitTracker)args.findInstance(VisitTracker.class);
		// Get videoDuration provider instance
		VideoDurationSource videoDuration = (VideoDurationSource)args.findInstance(VideoDurationSource.class);
		// depending on the content of the list, we may need a filter to localize pois compared to the current position
		// and to order them.
		PolygonDistance distance = null;
		// The distance evaluator exists only for type 2 when the user is inside the extent and has
		// at least one position. Otherwise every item keeps position -1.
		if (type == 2) {
			// if geolocation then order by scroll position (closest first)
			GpsSource loc = (com.briravio.portal.userlocator.gps.GpsSource)context.getUserLocatorContext();
			boolean userInExtent = (loc!=null)? loc.isInExtent() : false;
			if (userInExtent) {
				// get the position of the user
				PositionList posList = loc.getPositionList(1);
				if (posList.size()>0) {
					IPosition pos = posList.first();
					// initialize the distance computation from the user position
					distance = new PolygonDistance(new DistanceCalculator(context.getGeoTransformer()));
					// Float.MAX_VALUE is passed as the third argument to configure.
					distance.configure(pos.getCenterX(), pos.getCenterY(), Float.MAX_VALUE);
				}
			}
		}

		List itemList = new LinkedList();
		// separate counters for the video and audio players
		int videoIndex = 0;
		int audioIndex = 0;
		for (int i=0; i<poiList.getPageCount(); i++) {
			// Process items of the list
			PoiItem item = null;
			boolean done = false;
			Tree finfo = (Tree)poiList.getPage(i);
			
			Structure structure = profile.getSchema().getStructure(finfo.getDepth());
			int fGroupId = structure.leftIds()[0];
			// Group 600 is audio and 700 is video. Both are dropped for types 1, 2 and 4, and also
			// when no playable entry exists, because done stays false.
			if (fGroupId==600) {
                // Audio points should be handled separated from regular items
				// Moreover, in some cases they should be completely excluded from the list
                if (type==1 || type==4 || type == 2) {
                    // audio points shall not be present in the list
                    item = null;
                } else {
    				// Get the label
    				Node firstNode = finfo.getChild(1);
    				String text = firstNode!=null?firstNode.getValue(): LanguageManager.translateKey("poi.audio");
    				// An attribute present with an empty value also falls back to the translated
    				// default label.
    				if (text.length()==0) {
    					text = LanguageManager.translateKey("poi.audio");
    				}
    				
					// Get the audio info entry
					ImageInfo entry = createImageInfo(finfo, 1, false);
    				if (entry!=null && entry.fileName!=null) {
    					String audioContainerUrl = locator.resolve(entry.fileName, true);
    					boolean autoplay = entry.autoplay;
    					int autoplayDelay = entry.delay;
    					boolean visited = visitTracker!=null?visitTracker.hasContentVisited(audioContainerUrl):false;
    					item = new AudioItem(this, finfo.getTitle(), audioIndex++, entry.fileName, audioContainerUrl, autoplay, autoplayDelay, text, visited);
    					done = true;
    				}
				}
			} else if (fGroupId==700) {
			    // Video
                if (type==1 || type==4 || type == 2) {
                    // video points shall not be present in the list
                    item = null;
                } else {
    				// Get the label
    				Node firstNode = finfo.getChild(1);
    				String text = firstNode!=null?firstNode.getValue(): LanguageManager.translateKey("poi.video");
    				if (text.length()==0) {
    					text = LanguageManager.translateKey("poi.video");
    				}
					// Get the video entry
					VideoInfo entry = createVideoInfo(finfo, 1);
					if (entry!=null && entry.playerId!=null) {
					    String videoContainerUrl = locator.resolve(entry.playerId, true);
					    boolean autoplay = entry.autoplay;
					    int startTime = entry.startTime;
						// Without a duration source the length shows "?". The length is passed in
						// VideoItem's videoUrl slot.
						String length = videoDuration!=null?formatDuration(videoDuration.getDuration(videoContainerUrl)):"?";
						boolean visited = visitTracker!=null?visitTracker.hasContentVisited(videoContainerUrl):false;
						int width = entry.width;
						int height = entry.height;
						item = new VideoItem(this, finfo.getTitle(), videoIndex++, entry.playerId, videoContainerUrl, length, autoplay, startTime, text, visited, width, height);
						done = true;
					}
                }
			} else {
				// Get the POI information page link
				String linkFoi = this.getInfoUrl(finfo.getRoot(), poiList.getName(),args);
				// Get the activity status
				boolean visited = visitTracker.hasVisited(finfo.getTitle());
				String icon = getIconUrl(finfo, args);
				String listClassName = getListClass(finfo, args);
				String text = finfo.getName();
				// Type 2 items carry the position their list is sorted by; types 0, 1, 3 and 4 take the
				// plain item.
				switch (type) {
					case 0 :
					case 1 :
					case 3 :
					case 4 :
						item = new ListItem(this, finfo.getTitle(), linkFoi, icon, text, null, visited, listClassName);
						break;
					case 2 :
						float position = getElementPosition(finfo, distance, profile);
						item = new ListItem(this, finfo.getTitle(), linkFoi, icon, text, visited, position, listClassName);
						break;
					default:
						break;
				}
				done = true;
			}
			if (done) {
				itemList.add(item);
			}
		}

		// Sorting happens after all items are built. Type 2 puts the nearest first and
		// unpositioned items last; type 3 sorts by name. Collections.sort is stable, so ties keep
		// page order.
		switch (type) {
			case 2 :
				Collections.sort(itemList, new ByScrollComparator(this));
				break;
			case 3 :
				Collections.sort(itemList, new ByNameComparator(this));
				break;
		}

		return itemList;
	}
	
	/**
	 * Returns true if the page contains an html player created by a set of pois
	 * @param videoPlayer the main video player, or null
	 * @param listPoi1 first poi item list
	 * @param listPoi2 second poi item list
	 * @return true if a video player is needed
	 */
	protected boolean needsPlayers(VideoItem videoPlayer, List listPoi1, List listPoi2) {
		// The main player alone is enough to require players, even when both lists hold no video.
		return videoPlayer!=null || containsVideo(listPoi1) || containsVideo(listPoi2);
	}
	
	/*
	 * Returns true if the given poi list contains an audio poi
	 */
	protected boolean containsAudio(List listPoi) {
		boolean mediaPresent = false;
		ListIterator poiIt = listPoi.listIterator();
		while (poiIt.hasNext()) {
			PoiItem p = (PoiItem) poiIt.next();
			if (p instanceof AudioItem) {
				mediaPresent = true;
				break;
			}
		}
		return mediaPresent;
	}
	
	/*
	 * Returns true if one of the given poi lists contains a video poi
	 */
	protected boolean needsPlayers(List listPoi1, List listPoi2) {
		return needsPlayers(null, listPoi1, listPoi2);
	}

	/*
	 * Builds the script telling the page whether and where to scroll
	 */
	@Override
	protected String buildScrollScript(float startScroll) {
		StringBuffer scrollScript = new StringBuffer();
		// -1 means no scroll target; any other value is emitted as a quoted string.
		scrollScript.append("var hasElementToScrollTo = ")
			.append(startScroll==-1?"false":"true")
			.append("; var posToScrollTo = '").append(startScroll).append("';");
		return scrollScript.toString();
    }
    
    /*
     * Builds a script declaring the players of the main video and of each video
     * in the lists of poi given in input
     */
    protected String buildVideoScript(VideoItem mainPlayer, List listPoi1, List listPoi2) {
        StringBuffer videoPlayerScript = new StringBuffer();
    
        // Add a video entry
        videoPlayerScript.append("var videosToPlay=[");
        // Tracks whether a separator is needed, so commas go only between entries and an empty
        // result is "var videosToPlay=[];".
        boolean noVideoYet = true;
        // add the reference video player if any
        if (mainPlayer!=null) {
            videoPlayerScript.append("{\"videoPlayerId\":\"")
                .append(mainPlayer.playerId).append("\",\"videoPlayerWidth\":")
                .append(mainPlayer.width)
                .append(",\"videoPlayerHeight\":").append(mainPlayer.height).append("}");
            noVideoYet = false;
        }

        // Iterate through poi list
        ListIterator poiIt = listPoi1.listIterator();
        while (poiIt.hasNext()) {
            PoiItem p = (PoiItem) poiIt.next();
            if (p instanceof VideoItem) {
                VideoItem v = (VideoItem)p;
                if (noVideoYet) { 
                    noVideoYet = false;
                } else {
                    videoPlayerScript.append(",");
                }
                videoPlayerScript.append("{\"videoPlayerId\":\"")
                    .append(v.playerId).append("\",\"videoPlayerWidth\":")
                    .append(v.width)
                    .append(",\"videoPlayerHeight\":").append(v.height).append("}");
            }
        }
        poiIt = listPoi2.listIterator();
        while (poiIt.hasNext()) {
            PoiItem p = (PoiItem) poiIt.next();
            if (p instanceof VideoItem) {
                VideoItem v = (VideoItem)p;
                if (noVideoYet) { 
                    noVideoYet = false;
                } else {
                    videoPlayerScript.append(",");
                }
                videoPlayerScript.append("{\"videoPlayerId\":\"")
                    .append(v.playerId).append("\",\"videoPlayerWidth\":")
                    .append(v.width)
                    .append(",\"videoPlayerHeight\":").append(v.height).append("}");
            }
        }
        videoPlayerScript.append("];");
        return videoPlayerScript.toString();
    }

    /*
     * Returns the list css class of the element from the page properties, or null if none
     */
    protected String getListClass(Tree info, ArgumentList args) {
        // This reads the Configuration registered in args directly, while getIconUrl reads the
        // page configuration from PortalContext.
        int groupType = ((PortalContext)args.findInstance(PortalContext.class)).getProfileDatabase().getSchema().getStructure(info.getDepth()).leftIds()[0];
        String listClass = ((Configuration)args.findInstance(Configuration.class)).resolveResource("list.class.", info.getTitle(), info.getDepth(), groupType);
        // An empty class is normalised to null.
        return listClass==null || listClass.length()==0 ? null : listClass;
    }
    
    /*
     * Builds a script declaring an audio player for each audio point
     * in the lists of poi given in input
     */
    protected String buildAudioScript(List listPoi1, List listPoi2) {
        StringBuffer audioPlayerScript = new StringBuffer();
    
        // Open the audio array
        audioPlayerScript.append("var audios = [");
        // Tracks whether a comma is needed before the next audio entry.
        boolean noVideoYet = true;
        // Iterate through poi list
        ListIterator poiIt = listPoi1.listIterator();
        while (poiIt.hasNext()) {
            PoiItem p = (PoiItem) poiIt.next();
            if (p instanceof AudioItem) {
                AudioItem a = (AudioItem)p;
                if (noVideoYet) { 
                    noVideoYet = false;
                } else {
                    audioPlayerScript.append(",");
                }
                // The player id is "audio_player_" plus the audio index, e.g. index 2 gives
                // "audio_player_2"; the page must use the same naming.
                audioPlayerScript.append("{\"audioPlayerId\" : \"audio_player_")
                    .append(a.index).append("\", \"audioUrl\" : \"")
                    .append(a.audioUrl).append("\", \"autoplayAudio\" : ")
                    .append(a.autoplay?"true":"false").append(", \"autoplayDelay\" : ")
                    .append(a.autoplayDelay).append("}");
            }
        }
        poiIt = listPoi2.listIterator();
        while (poiIt.hasNext()) {
            PoiItem p = (PoiItem) poiIt.next();
            if (p instanceof AudioItem) {
                AudioItem a = (AudioItem)p;
                if (noVideoYet) { 
                    noVideoYet = false;
                } else {
                    audioPlayerScript.append(",");
                }
                audioPlayerScript.append("{\"audioPlayerId\" : \"audio_player_")
                    .append(a.index).append("\", \"audioUrl\" : \"")
                    .append(a.audioUrl).append("\", \"autoplayAudio\" : ")
                    .append(a.autoplay?"true":"false").append(", \"autoplayDelay\" : ")
                    .append(a.autoplayDelay).append("}");
            }
        }
        audioPlayerScript.append("];");
        return audioPlayerScript.toString();
    }
	
	/**
     * Build list items of type 0 from a poiList given in input
     * @param poiList the pois to list
     * @return the list items
     */
    protected List buildDefaultItems(PageList poiList, ArgumentList args) {
        return buildItemsOfType(poiList, args, 0);
	}
	
	/**
	 * Returns true if the given poi list contains any video
	 * @param li the poi item list
	 * @return true if a video item is present
	 */
	protected boolean containsVideo(List li) {
		boolean videoPresent = false;
		ListIterator poiIt = li.listIterator();
		while (poiIt.hasNext()) {
			PoiItem p = (PoiItem) poiIt.next();
			if (p instanceof VideoItem) {
				videoPresent = true;
				break;
			}
		}
		return videoPresent;
	}
	
	/**
	 * Returns the first field of the element formatted with the current structure
	 *
	 * @param info the element information
	 * @param args the component arguments
	 * @return the formatted label
	 */
	protected String getLabel(Tree info, ArgumentList args) {
		Structure structure = (Structure)args.findInstance(Structure.class);
		// Uses the Structure registered in args, not the one looked up by depth.
		return NodeFormatter.formatValueAt(info, structure,
			structure.leftIds()[0], 1);
	}
	
	/*
     * Builds a script declaring an audio player for each audio point
     * in the list of poi given in input
     */
    protected String buildAudioList(List listPoi) {
        StringBuffer audioPlayerScript = new StringBuffer();
    
        // Open the audio array
        audioPlayerScript.append("var audios = [");
        boolean noVideoYet = true;
        // Iterate through poi list
        ListIterator poiIt = listPoi.listIterator();
        while (poiIt.hasNext()) {
            PoiItem p = (PoiItem) poiIt.next();
            if (p instanceof AudioItem) {
                AudioItem a = (AudioItem)p;
                if (noVideoYet) { 
                    noVideoYet = false;
                } else {
                    audioPlayerScript.append(",");
                }
                audioPlayerScript.append("{\"audioPlayerId\" : \"audio_player_")
                    .append(a.index).append("\", \"audioUrl\" : \"")
                    .append(a.audioUrl).append("\", \"autoplayAudio\" : ")
                    .append(a.autoplay?"true":"false").append(", \"autoplayDelay\" : ")
                    .append(a.autoplayDelay).append("}");
            }
        }
        audioPlayerScript.append("];");
        return audioPlayerScript.toString();
    }
    
    /*
     * Builds a script declaring a player for each video
     * in the lists of poi given in input
     */
    protected String buildVideoScripts(List listPoi1, List listPoi2) {
        return buildVideoScript(null, listPoi1, listPoi2);
    }
    
    /*
     * Builds a script declaring a player for each video
     * in the list of poi given in input
     */
    protected String buildVideoList(List listPoi) {
        StringBuffer videoPlayerScript = new StringBuffer();
    
        // Add a video entry
        videoPlayerScript.append("var videosToPlay = [");
        boolean noVideoYet = true;

        // Iterate through poi list
        ListIterator poiIt = listPoi.listIterator();
        while (poiIt.hasNext()) {
            PoiItem p = (PoiItem) poiIt.next();
            if (p instanceof VideoItem) {
                VideoItem v = (VideoItem)p;
                if (noVideoYet) { 
                    noVideoYet = false;
                } else {
                    videoPlayerScript.append(",");
                }
                videoPlayerScript.append("{\"videoPlayerId\" : \"").append(v.playerId).append("\", \"videoPlayerWidth\" : ")
                    .append(v.width).append(", \"videoPlayerHeight\" : ").append(v.height).append("}");
            }
        }
        videoPlayerScript.append("];");
        return videoPlayerScript.toString();
    }
	
}
