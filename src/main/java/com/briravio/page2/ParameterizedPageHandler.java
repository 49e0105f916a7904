/*
 * create takes a title from the tree node referenced by the first left id of the Structure
 * selection, defaulting to getHomePage, and uses it as the base path for buildUrl. The resulting
 * URL is wrapped in a PageRequest with timestamping on and passed to the inherited create, which
 * appends TS. buildUrl writes pid, lang, the history parameter and optional gb and onresume
 * values, renumbers the idN parameters, adds the labels of selected children as ql1_i, then copies
 * the remaining parameters except TS.
 */
package com.briravio.page2;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.core2.Tag;
import com.briravio.portal.b.b.structure.Range;
import com.briravio.portal.b.b.structure.Span;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.Named;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.history.History;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Page handler that builds the page URL from the title found in the selection, the page id
 * and the request parameters.
 */
public abstract class ParameterizedPageHandler extends TimestampedPageHandler {

	@Override
	public Component create(Tag tg, ComponentKey arg) {
		Tree tagTree = (Tree) tg;
		ArgumentList args = (ArgumentList) arg;
		Structure selection = (Structure) args.findInstance(Structure.class);
		Component result;
		// A null id array yields no component; an empty one falls back to the home page.
		int[] rules = selection.leftIds();
		if (rules == null) {
			result = null;
		} else {
			String title = null;
			Range likeRange = rules.length != 0 ? selection.findRange(rules[0], 1) : null;
			if(likeRange != null) {
				Node likeNode = tagTree.findById(likeRange.getId());
				// A missing or empty node value keeps the fallback title.
				if(likeNode != null && likeNode.getValue() != null && likeNode.getValue().length()!=0) {
					title = likeNode.getValue();
				}				
			} 
			
			if(title == null || title.length() == 0) {
				title="getHomePage";
			}
			String url = buildUrl(tagTree, args, title);
			// Setting appendTimestamp to true makes the parent append TS with the current time in
			// ms.
			PageRequest req = new PageRequest(url,true);
			result = super.create(req, arg);
		}
		return result;
	}

	/**
	 * Builds an url string like applicationPath?pid=id&lang=lang. The remaining request parameters
	 * are appended as well, except the time stamp.
	 * @param tagTree the tree containing the page
	 * @param args the parameters used to query the portal
	 * @param applicationPath the base path
	 * @return the url
	 */
	protected String buildUrl(Tree tagTree, ArgumentList args, String applicationPath) {
		Map params = (Map) args.findInstance(Map.class);
		// The Map is cast to HashMap so it can be cloned; only the copy is trimmed, so later reads
		// use the original values.
		HashMap copy = (HashMap) ((HashMap) params).clone();
		Locale locale = new Locale((String) params.get("lang"));
		String disableForwardHistory = (String) params.get("gb");
		String resumeSubUrl = (String) params.get("onresume");
		// The base path gets ? or & depending on whether it already has a query. lang is the
		// language of a Locale built from the lang parameter, upper-cased, so lang=fr gives
		// lang=FR.
		String url = applicationPath + (applicationPath.indexOf("?")==-1?"?":"&")+"pid=" + tagTree.getTitle()
				+"&"+"lang"+"="+locale.getLanguage().toUpperCase(Locale.US)
				+"&"+History.PARAM_H_NO
				+(disableForwardHistory!=null?"&gb="+disableForwardHistory:"")
				+(resumeSubUrl!=null?"&onresume="+resumeSubUrl:"");
		copy.remove("id");
		copy.remove("pid");
		copy.remove("lang");
		copy.remove("h");
		copy.remove("gb");
		copy.remove("onresume");
		int paramIndex=1;
		String value = (String) params.get("id"+paramIndex);

		// idN is forwarded as id(N-1), id1 as id
		while(value!=null&&value.length()>0) {
			// id1 becomes id, id2 becomes id1, and so on, stopping at the first missing or empty
			// idN; for example, id1=a and id2=b give &id=a&id1=b.
			String paramName = "id"+(paramIndex==1?"":""+(paramIndex-1));
			url+="&"+paramName+"="+value;
			copy.remove(paramName);
			paramIndex++;		
			value = (String) params.get("id"+paramIndex);
		}
		
		Structure selection = (Structure) args.findInstance(Structure.class);
		int[] rules = selection.leftIds();
		// Labels of the selected span's children are added as ql1_0, ql1_1 and so on; a child
		// without a label is skipped but keeps its index.
		if (rules != null && rules.length != 0) {
			Span foundSelection = selection.findSpan(rules[0], 1);
			if (foundSelection != null) {
				NodeList selectedChildren = tagTree.getChildNodes(foundSelection.getId());
				for(int i=0;i<selectedChildren.getCount();i++) {
					Named n = selectedChildren.getItem(i);
					if(n==null||n.getLabel()==null||n.getLabel().length()==0) {
						continue;
					}
					url += (url.indexOf("?")==-1?"?":"&")+"ql"+1+"_"+i+"="+(n.getLabel());
					copy.remove("ql1_"+i);
				}
				
			}
		}
		
		// Remaining parameters follow the HashMap's iteration order, which is not fixed. Null
		// values and TS are dropped, so the parent adds a fresh timestamp.
		for(Object keyO:copy.keySet()) {
			String key = (String) keyO;
			String val = (String) copy.get(key);
			if(val==null||"TS".equals(key)) {
				continue;
			}
			url += (url.indexOf("?")==-1?"?":"&")+key+"="+val;
		}
		
		return url;
	}
}
