/*
 * Reads comma-separated category id lists from the portal parameters and answers whether a
 * category may be shown or clicked on the map or in AR. The constructor turns the two show lists
 * into IntFilter objects by scanning the context's category tree, and keeps all four lists as int
 * arrays for the isAllowed checks. The context must be initialised first, since buildFilter needs
 * a non-null category tree.
 */
package com.briravio.portal;

import com.briravio.portal.filter2.IntFilter;
import com.briravio.portal.filter2.IntMaskFilter;
import com.briravio.portal.filter2.IntRangeFilter;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.b.b.structure.Tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CategoryFilter {
	
	protected int[] clickOnMapIds;
	protected int[] clickOnARIds;
	protected int[] showOnMapIds;
	protected int[] showOnARIds;

	public CategoryFilter(PortalContext context) {
		showOnMapFilter = buildFilter(context, "catIdsToAvoidShowOnMap", null);
		showOnARFilter = buildFilter(context, "catIdsToAvoidShowOnAR", null);

		clickOnMapIds = parseIds("catIdsToAvoidClickOnMap", context);
		clickOnARIds = parseIds("catIdsToAvoidClickOnAR", context);
		showOnMapIds = parseIds("catIdsToAvoidShowOnMap", context);
		showOnARIds = parseIds("catIdsToAvoidShowOnAR", context);
	}

	/**
	 * Keeps each structure whose size() value, written as a decimal string, is not in the listed
	 * ids and whose rightIds are null or non-empty, then collects those size() values. With a
	 * qualifier the parameter name becomes category.qualifier. No kept values yields an
	 * IntRangeFilter, otherwise an IntMaskFilter over them; e.g. list "2" with structures of size
	 * 1 and 2 keeps only 1.
	 */
	private IntFilter buildFilter(PortalContext context, String category, String qualifier) {

		Tree categoryTree = context.getCategoryTree();
		Structure[] categoryArray = categoryTree.getStructures(categoryTree.size());
		ArrayList arr = new ArrayList();
		
		String catIdsToAvoid = context.getParameter((category + (qualifier == null ? "" : "." + qualifier)));
		Map catIdsToAvoidMap = new HashMap();
		if ( catIdsToAvoid != null && catIdsToAvoid.length() != 0 ) {
			StringTokenizer feeder = new StringTokenizer(catIdsToAvoid, ",");
			while ( feeder.hasMoreTokens() ) {
				String id = feeder.nextToken().trim();
				if ( !id.equals(",") ) {
					catIdsToAvoidMap.put(id, id);
				}
			}
		}
		for ( int i = 0; i < categoryArray.length; i++ ) {
			if ( !catIdsToAvoidMap.containsKey(Integer.toString(categoryArray[i].size())) ) {
				int[] rightIds = categoryArray[i].rightIds();
				if ( (rightIds == null) || 
					(rightIds.length != 0) ) {
					arr.add(categoryArray[i]);
				}
			}
		}

		int[] categories = new int[arr.size()];
		for ( int i = 0 ; i < arr.size(); i++ ) {
			categories[i] = ((Structure)arr.get(i)).size();
		}

		return (categories.length != 0) ? (IntFilter)new IntMaskFilter(categories) : (IntFilter)new IntRangeFilter();
	} 

	/**
	 * Returns false only if cat occurs in filter; cat 7 with {3,7} gives false, and any cat with a
	 * null or empty filter gives true.
	 */
	public static boolean isAllowed(int cat, int[] filter) {
		boolean result = true;
		if ( filter != null && filter.length != 0 ) {
			for ( int i = 0; i < filter.length; i++ ) {
				if ( filter[i] == cat ) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the comma-separated ids of the named parameter as an integer array,
	 * or null if the parameter is missing or empty.
	 */
	public static int[] parseIds(String id, PortalContext context) {
		int[] clickOnMapIds = null;
		String idsCollection = context.getParameter(id);
		
		if ( idsCollection != null && idsCollection.length() != 0 ) {
			StringTokenizer feeder = new StringTokenizer(idsCollection, ",");
			// Tokens are trimmed, so "1, 2" is read as 1 and 2.
			clickOnMapIds = new int[feeder.countTokens()];
			int i = 0;
			while ( feeder.hasMoreTokens() ) {
				// A token that is not a whole number after trimming, such as a lone space between
				// commas, throws NumberFormatException out of the constructor.
				clickOnMapIds[i] = Integer.parseInt(feeder.nextToken().trim());
				i++;
			}
		}
		return clickOnMapIds;
	}
	
	private IntFilter showOnMapFilter;

	public IntFilter getShowOnMapFilter() {
		return showOnMapFilter;
	}
	
	private IntFilter showOnARFilter;
	
	public boolean isClickableOnMap(int cat) {
		return CategoryFilter.isAllowed(cat, clickOnMapIds);
	}

	public boolean isClickableOnAR(int cat) {
		return CategoryFilter.isAllowed(cat, clickOnARIds);		
	}

}
