package com.briravio.dispatch;

import com.briravio.portal.CategoryFilter;
import com.briravio.portal.PortalContext;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.layer.Layer;

/**
 * Base class for renderers that may wrap their output with tooltips.
 */

public abstract class AbstractTooltipRenderer {
	/** Configuration information */
	protected PortalContext settings;
	/** Configuration information also used frequently */
	protected Configuration styleProvider;
	/** Category ids for which no tooltips should be rendered on the map. */
	protected int[] tooltipSkipMapIds;
	/** Category ids for which no tooltips should be rendered on AR views. */
	protected int[] tooltipSkipArIds;

	/**
	 * Set configuration data and initialize data from configuration.
	 */
	protected AbstractTooltipRenderer(PortalContext settings, Configuration styleProvider) {
		this.settings = settings;
		this.styleProvider = styleProvider;
		// Both id lists are read once, here, so later changes to these settings do not reach an
		// existing renderer.
		this.tooltipSkipMapIds = CategoryFilter.parseIds("catIdsToAvoidTooltipOnMap", settings);
		this.tooltipSkipArIds = CategoryFilter.parseIds("catIdsToAvoidTooltipOnAR", settings);		
	}

	/**
	 * Returns what CategoryFilter.isAllowed reports for the map list, and callers use that result
	 * directly as the tooltip decision.
	 */
	private boolean isTooltipSkippedOnMap(int catId) {
		return CategoryFilter.isAllowed(catId, tooltipSkipMapIds);
	}

	private boolean isTooltipSkippedOnAr(int catId) {
		return CategoryFilter.isAllowed(catId, tooltipSkipArIds);
	}

	protected String getLabel(Tree tree) {
		return tree.getTitle();
	}

	/**
	 * Decides whether a tooltip should be placed around the object.
	 */
	protected boolean isTooltipAvoided(int catId, String layerType) {
		// A null layer type, or any type other than the secondary one, is checked against the map
		// list. Only the secondary type uses the AR list.
		return layerType != null && Layer.SECONDARY_LAYER_TYPE.equals(layerType) ? (isTooltipSkippedOnAr(catId)) : (isTooltipSkippedOnMap(catId));
	}

}
