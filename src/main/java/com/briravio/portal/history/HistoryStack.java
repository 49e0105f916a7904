/*
 * Keeps visited URLs on a Stack, with the newest entry on top and index 0 the oldest. valueOf is
 * the entry point: it clears the stack on a reload marker, strips the configured parameters and
 * pushes the result unless shouldPush rejects the URL. It then notifies the listener and, on the
 * fplm marker, removes an older matching entry through popTo. push and popTo trim entries by URL
 * prefix against baseUrl, and the query markers built from History's names decide each case.
 */
package com.briravio.portal.history;

import java.util.Stack;

public class HistoryStack implements History {
	private static final String AMP_H_NO = "&" + PARAM_H_NO;
	private static final String QM_H_NO = "?" + PARAM_H_NO;
	private static final String AMP_FP = "&" + PARAM_FP;
	private static final String QM_FP = "?" + PARAM_FP;
	private static final String AMP_FPLM = "&" + PARAM_FPLM;
	private static final String QM_FPLM = "?" + PARAM_FPLM;
	private static final String AMP_H_F = "&" + PARAM_H_F;
	private static final String QM_H_F = "?" + PARAM_H_F;

	
    /**
     * Holds the stripped URLs as Strings; the public accessors cast each element back to String.
     */
    protected Stack stack = new Stack();
    
    private String baseUrl;
    private Listener listener;
    /**
     * Parameter names that stripAll removes, in order, before a URL is stored.
     */
    private String[] stripParams;

	public HistoryStack(String baseUrl, String[] stripParams) {
		this.baseUrl = baseUrl;
		this.stripParams = stripParams;
	}

	// Removes the named query parameter from the URL.
	private String removeParam(String u, String name) {
		String aname = name + "=";
		String qname = "?" + aname;
		// "&name=" is tried before "?name=", so a later parameter is found before the first one.
		int start = u.indexOf("&" + aname);
		if (start == -1) {
			start = u.indexOf(qname);
		}
		if (start != -1) {
			// Searches for the next "&" after the separator and "name=", so the removed part ends
			// where the next parameter starts, or at the end of the string.
			int offset = start + aname.length() + 1;
			int end = u.indexOf("&", offset);
			String res;
			if (end == -1) {
				res = u.substring(0, start);
			} else {
				res = u.substring(0, start);
				res += u.substring(end, u.length());
			}
			// Example: removing a from "/p?a=1&b=2" leaves "/p&b=2"; this step turns the first "&"
			// into "?", giving "/p?b=2".
			int posAmp = res.indexOf("&");
			if (res.indexOf("?") == -1 && posAmp != -1) {
				// swap & with ?
				res = res.substring(0, posAmp) + "?" + res.substring(posAmp + 1);
			}
			return res;
		} else {
			return u;
		}

	}
	

	private boolean hasFingerprint(String u) {
		return ((u.indexOf(AMP_FP) != -1) || (u.indexOf(QM_FP) != -1));
	}

	private boolean hasFplm(String u) {
		return ((u.indexOf(AMP_FPLM) != -1) || (u.indexOf(QM_FPLM) != -1));
	}

	private String stripAll(String u) {
		String res = u;
		for (String param : stripParams) {
			res = removeParam(res, param);
		}
		return res;
	}

	@Override
	public String getUrl() {
        return baseUrl;
    }
    
    
    @Override
    public String valueAt(int idx) {
        return (String) stack.elementAt(idx);
    }

    

    @Override
    public synchronized void push(String u, int num) {

    	if (u == null) {
			u = null;
		}else if (u.startsWith(baseUrl + "/")) {

		} else {
			u = baseUrl + "/" + u;

		}
		if(u == null) {
			// With a null URL the top entry is popped, everything is cleared and that entry is
			// stored again through valueOf; the stack must not be empty, or Stack.pop throws
			// EmptyStackException.
			String last = name();
			reset();
			valueOf(last);

		}else {
			int count = 0;
			// Scans from the newest entry down and removes each entry that starts with u; count
			// goes up before the test, so num 0 or less removes every match.
			for (int i = size() - 1; i >= 0; i--) {
				String currentUrl = valueAt(i);
				if ( (currentUrl.indexOf(u) == 0)      
						&& (u.length() <= currentUrl.length()   && u.equals( currentUrl.substring(0, u.length())) )  ){
					removeAt(i);
					count++;
					if (num == count) {
						break;
					}

				}
			}

		}
    }
    
    
	@Override
	public boolean isReload(String url) {
		return url.indexOf(AMP_H_F) != -1 || url.indexOf(QM_H_F) != -1;
	}


    @Override
    public String name() {
        return (String) stack.pop();
    }
    
    public void removeAt(int index) {
    	stack.removeElementAt(index);
    }
    
    public boolean shouldPush(String url) {

    	// A reload URL is always pushed, even if it also carries another marker.
    	if (isReload(url)) {
			return true;
		}

		// A fingerprint URL empties the whole stack as a side effect and is not pushed.
		if (hasFingerprint(url)) {
			stack.clear();
			return false;
		}
		if ( (url.indexOf(".svg") != -1) || (url.indexOf("goBack") != -1) || 
				(url.indexOf("bh?") != -1) || (url.indexOf("bb?") != -1) || (url.indexOf(".xml") != -1)) {
			return false;
		}
		
		if ((url.indexOf(AMP_H_NO) != -1) || (url.indexOf(QM_H_NO) != -1)) {
			return false;
		}
		
		if (url.startsWith("/Cam/NC/")) {
			return false;
		}
		
		if (url.startsWith("/Cam/lf/")) {
			return false;
		}
 
    	return true;
	}

	@Override
	public int size() {
        return stack.size();
    }

	
	@Override
	public String valueOf(String url){
		// A reload URL starts a fresh history, so it ends up as the only entry.
		if (isReload(url)) {
			stack.clear();
		}
		String res = stripAll(url);
		// shouldPush looks at the unstripped URL, because stripping could remove the markers it
		// tests, but the stripped form is what gets stored; the listener gets the unstripped URL.
		if (shouldPush(url)) {
			stack.push(res);
			if (listener != null) {
				listener.onUrl(url);
			}
		}
		
		if (hasFplm(url)) {
			// Runs after the push, so popTo's scan from the second-newest entry skips the URL just
			// added.
			popTo(url);
		}
        
		return res;
    }

	

    @Override
    public void reset() {
        stack.removeAllElements();
    }
    


	public synchronized void popTo(final String url) {

		
		if ((url != null) && (url.length() != 0)) {
			String parsedUrl;
			// A URL that starts with baseUrl loses its query before matching; a relative URL is
			// prefixed and keeps its query.
			if (url.startsWith(baseUrl)) {
				parsedUrl = url;
			} else {
				parsedUrl = baseUrl + "/" + url;
			}

			if (url.startsWith(baseUrl)) {
				int pos = parsedUrl.indexOf("?");
				if (pos != -1) {
					parsedUrl = parsedUrl.substring(0, pos);
				}
			}

			// Starts below the top entry and removes only the newest older entry that starts with
			// parsedUrl.
			for (int i = size() - 2; i >= 0; i--) {
				
				if ( valueAt(i).indexOf(parsedUrl) == 0) {
					removeAt(i);
					break;

				}

			} 
		}

	}
    

	@Override
	public String describe() {
		// Reads the top entry without removing it.
		return (String) stack.peek();
	}
	

}
