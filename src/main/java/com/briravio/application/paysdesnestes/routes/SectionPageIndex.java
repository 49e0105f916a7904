/*
 * Per-section POI position index built from the sections under 10-homepage. load keeps each
 * section's ordered POI keys and skips some kinds by their structure ids. findIndex then reports a
 * key's position within the section named by the current portal context.
 */
package com.briravio.application.paysdesnestes.routes;

import com.briravio.portal.PortalContext;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.page.SessionKeys;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SectionPageIndex implements PageIndex {
    private HashMap pagesBySection;
    /**
     * When false, findIndex returns null for every key; the constructor sets it to true.
     */
    protected boolean enabled;
    
    public SectionPageIndex(){
    	pagesBySection = new HashMap();
    	enabled = true;
    }
    
    // Returns the 1-based position of the POI within the current section, or null.
    @Override
    public String findIndex(final String key, final PortalContext ctx){
    	if(!enabled){
    		return null;
    	}
    	
        final String sectionKey = (String)ctx.getValue(SessionKeys.pageKey);
        if(sectionKey == null){
            return null;
        }
        
        final List list = (List)pagesBySection.get(sectionKey);
        if(list == null){
        	return null;
        }
        	
        boolean found = false;
        int i;
        // The loop increments i once more after the match, so i ends as the position plus one: for
        // [a, b, c] and key b it stops with i = 2 and returns 2. A null key throws
        // NullPointerException.
        for(i = 0; i < list.size() && !found; i++){
        		found = key.equals(list.get(i)); 
        }
        return found ? String.valueOf(i) : null;
    }   
    
    
    @Override
    public void load(final PortalContext context){
 	   final Broker broker = context.getProfileDatabase();
 	   Tree homePage;
		try {
			homePage = broker.getRef("10-homepage");
		} catch (BrokerException e) {
			e.printStackTrace();
			return;
		}
        final NodeList sections = homePage.getNodes(1);
        if(sections == null || sections.getCount() <= 0){
     	   return;
        }
        for(int i = 0; i < sections.getCount(); i++){
     	    final String sectionKey = sections.getItem(i).getLabel();
     	    Tree section;
			// Any BrokerException within a section, including one for any of its POIs, drops that
			// whole section from the map.
			try {
				section = broker.getRef(sectionKey);
				List pois;
				if(broker.getSchema().getStructure(section.getDepth()).leftIds()[0] == 80){
					continue;
				}

				final NodeList childPois = section.getNodes(2); 
				if(childPois == null || childPois.getCount() == 0){
					continue;
				}
   
				pois = new LinkedList();
				for(int j = 0; j < childPois.getCount(); j++){
					final String poiKey = childPois.getItem(j).getLabel();
					final TreeMeta meta = broker.getPage(poiKey);
					final int weightLeaf = broker.getSchema().getStructure(meta.getWeight()).leftIds()[0];
					if(weightLeaf == 90 || weightLeaf == 40){
						continue;
					}
					pois.add(poiKey);
					
				}
				pagesBySection.put(sectionKey, pois);                    
			} catch (BrokerException e) {
				continue;
			}
        }
    }
}
