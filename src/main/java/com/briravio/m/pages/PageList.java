/*
 * Loads a named, ordered list of page trees from a broker at construction, optionally dropping
 * pages a PageFilter rejects.
 */
package com.briravio.m.pages;

import com.briravio.m.api.PageSource;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.tree.NodeIterator;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;

import java.util.LinkedList;
import java.util.List;

public class PageList implements PageSource {
    
    /**
     * Filled once by loadPages; it keeps node order, and duplicate names become separate entries.
     */
    protected List pages;
    private String name;
    
    public PageList(String name2, NodeList pageNodeNames, Broker b) {
    	this(name2, pageNodeNames, b, null);
    }
    
    public PageList(String name2, NodeList pageNodeNames, Broker b, PageFilter filter) {
    	this.name = name2;
        // load the pages corresponding to the PageNodes in PageNodeList
        loadPages(pageNodeNames, b, filter);
    }
    
    public Object getPage(int pos) {
        // Throws IndexOutOfBoundsException for a pos outside 0..getPageCount()-1.
        return (Tree) pages.get(pos);
    }
    
    
    public String getName() {
        return name;
    }
    
    protected void loadPages(NodeList pageNodes, Broker b, PageFilter filter) {
    	pages = new LinkedList();
        
        // A null node list leaves an empty list rather than failing.
        if (pageNodes != null) {
	        NodeIterator it = pageNodes.iterator();
	        
	        while (it.hasNext()) {
	            String pageName = (String) it.next();
	            try {
	                // A name the broker can't resolve is printed and skipped, so the count can be
	                // lower than the node list's size.
	                Tree page = b.getRef(pageName);
	                // A null filter keeps every resolved page.
	                if ( filter != null && !filter.accept(page, b) ) continue;
	                pages.add(page);
	                
	            } catch (BrokerException e) {
	                e.printStackTrace();
	            }
	        }
	        
	        
        }
        
    }
    
    
    public int getPageCount() {
        return pages.size();
    }
    
    
    
}
